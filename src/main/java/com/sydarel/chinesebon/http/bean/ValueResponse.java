package com.sydarel.chinesebon.http.bean;

/**
 * The data of an encrypted reply: value is the RSA-encrypted JSON in Base64 chunks, and
 * authentication the MD5 of the plain text's length.
 */
public class ValueResponse {

    private String value;
    private String authentication;

    public String getValue() {
        return value;
    }

    public String getAuthentication() {
        return authentication;
    }
}
