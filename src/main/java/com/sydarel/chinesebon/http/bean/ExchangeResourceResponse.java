package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ExchangeResourceUrl;

/**
 * Reply of a file upload: {code, message, data: {url, cover, ...}}. Callers parse it with the raw
 * class (ExchangeResourceResponse.class), so Gson cannot see T: the field has the concrete type
 * ExchangeResourceUrl and getData() hands it out as T.
 */
public class ExchangeResourceResponse<T> {

    private String code;
    private ExchangeResourceUrl data;

    public String getCode() {
        return code;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        return (T) data;
    }
}
