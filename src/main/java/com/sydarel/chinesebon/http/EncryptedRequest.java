package com.sydarel.chinesebon.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sydarel.chinesebon.crypto.RsaUtil;

/**
 * A request whose answer comes RSA-wrapped: RsaUtil unwraps and checks it, and the plain JSON is
 * read as T; anything else is the server's error text.
 */
public class EncryptedRequest<T> extends GsonRequest<T> {

    public EncryptedRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, boolean shouldCache) {
        super(method, url, clazz, listener, errorListener, shouldCache);
    }

    @Override
    protected Response<T> parse(String body, NetworkResponse response) {
        String plain = RsaUtil.parseResponse(gson, body);
        if (!plain.startsWith("{")) {
            return Response.error(new VolleyError(plain));
        }
        return Response.success(gson.fromJson(plain, clazz), HttpHeaderParser.parseCacheHeaders(response));
    }
}
