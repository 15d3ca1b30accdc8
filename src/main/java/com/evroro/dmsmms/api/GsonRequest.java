/*
 * Sends one Volley request and turns its answer into a T. Volley calls getHeaders,
 * getBodyContentType and getBody while sending, then runs parseNetworkResponse on a worker thread.
 * A parsed value goes through deliverResponse to the listener, while a ParseError goes to the
 * error listener handed to super.
 */
package com.evroro.dmsmms.api;

import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.utils.Utils;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Volley request whose answer is parsed with Gson into clazz. The body, when there is one, is sent
 * as JSON, or as an url-encoded form when formBody is true (the token request at login). A
 * non-empty access token goes in the Authorization header as TOKEN_TYPE + " " + token, the same
 * form QueryAPI uses. The FragmentManager argument is taken in the callers' form and not used.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One charset serves three places: the bytes of the body, the charset label in the
     * Content-Type, and the fallback for decoding an answer whose headers name none.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Kept because T is erased at run time, so Gson needs the Class object to know what to build.
     */
    private final Class<T> clazz;
    private final String requestBody;
    private final Response.Listener<T> listener;
    private final String accessToken;
    private final boolean formBody;

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       FragmentManager fragmentManager, String accessToken) {
        // Passing false makes every caller of this shorter form send JSON.
        this(method, url, requestBody, clazz, listener, errorListener, fragmentManager, accessToken, false);
    }

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       FragmentManager fragmentManager, String accessToken, boolean formBody) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.requestBody = requestBody;
        this.listener = listener;
        this.accessToken = accessToken;
        this.formBody = formBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // A null or empty token yields an empty map, so no Authorization header is sent.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + accessToken);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        if (formBody) {
            return "application/x-www-form-urlencoded; charset=" + CHARSET;
        }
        return "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (requestBody == null) {
            // Returning null means Volley writes no body at all.
            return null;
        }
        try {
            return requestBody.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Unsupported encoding of the request body");
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset from the Content-Type header, e.g.
            // charset=ISO-8859-1, and falls back to UTF-8 when the header has none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            Timber.d("%s -> %s", getUrl(), json);
            // The cache entry comes from the answer's headers; an empty body makes Gson return
            // null, which then reaches the listener as null.
            return Response.success(Utils.getGsonParser().fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Only an unknown charset or malformed JSON becomes a ParseError here; other
            // exceptions are not caught.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
