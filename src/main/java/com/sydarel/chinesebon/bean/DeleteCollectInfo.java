package com.sydarel.chinesebon.bean;

/**
 * Whole reply of the delete-favourite request, parsed by hand from the body: code is
 * "SUCCESS" or "FAIL", and message says why on a failure.
 */
public class DeleteCollectInfo {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
