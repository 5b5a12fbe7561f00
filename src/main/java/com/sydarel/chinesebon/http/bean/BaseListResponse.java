package com.sydarel.chinesebon.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A mobile-host reply whose data is a list: {code, message, data: [T]}. code is "SUCCESS" or
 * "FAIL". getData() never returns null and the list may be changed by the caller (the payment
 * screen adds a PayPal row at the top).
 */
public class BaseListResponse<T> {

    private String code;
    private String message;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<T>();
        }
        return data;
    }
}
