package com.sydarel.chinesebon.http.bean;

/**
 * An encrypted reply: {code, message, data: {value, authentication}}.
 */
public class BaseRSAResponse {

    private String code;
    private String message;
    private ValueResponse data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ValueResponse getData() {
        return data;
    }
}
