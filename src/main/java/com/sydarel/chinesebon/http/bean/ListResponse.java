package com.sydarel.chinesebon.http.bean;

import java.util.List;

/**
 * A list reply read from a raw body with a TypeToken: {code, message, data: [T]}. data is null
 * when the body has none; some callers read that as "no more pages".
 */
public class ListResponse<T> {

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
        return data;
    }
}
