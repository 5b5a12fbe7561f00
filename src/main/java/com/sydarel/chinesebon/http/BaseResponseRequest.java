package com.sydarel.chinesebon.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the mobile host's {code, message, data} envelope and hands over data as T (null when it
 * is absent); any code but SUCCESS becomes an error that carries the server's message.
 */
public class BaseResponseRequest<T> extends GsonRequest<T> {

    public BaseResponseRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                               Response.ErrorListener errorListener, boolean shouldCache) {
        super(method, url, clazz, listener, errorListener, shouldCache);
    }

    @Override
    protected Response<T> parse(String body, NetworkResponse response) {
        JsonObject envelope = gson.fromJson(body, JsonObject.class);
        JsonElement code = envelope.get("code");
        if (code == null || !"SUCCESS".equals(code.getAsString())) {
            JsonElement message = envelope.get("message");
            return Response.error(new VolleyError(message == null || message.isJsonNull() ? "FAIL" : message.getAsString()));
        }
        T data = gson.fromJson(envelope.get("data"), clazz);
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
