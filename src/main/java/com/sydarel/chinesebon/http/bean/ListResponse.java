package com.sydarel.chinesebon.http.bean;

import java.util.List;

/**
 * A list reply read from a raw body with a TypeToken: {code, message, data: [T]}. data is null
 * when the body has none; some callers read that as "no more pages".
 */
public class ListResponse<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
