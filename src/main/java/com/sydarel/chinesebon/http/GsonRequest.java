package com.sydarel.chinesebon.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Parses the whole response body into T.
 */
public class GsonRequest<T> extends Request<T> {

    protected static final Gson gson = new Gson();

    protected final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, boolean shouldCache) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(shouldCache);
    }

    protected static String bodyOf(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    /** Turns the body into the delivered value. */
    protected Response<T> parse(String body, NetworkResponse response) {
        return Response.success(gson.fromJson(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return parse(bodyOf(response), response);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
