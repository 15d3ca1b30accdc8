package com.evroro.dmsmms.api;

import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evroro.dmsmms.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON object in, JSON object out (Volley's JsonObjectRequest, UTF-8). A non-empty access token
 * goes in the Authorization header as TOKEN_TYPE + " " + token, the same form QueryAPI uses. The
 * FragmentManager argument is taken in the callers' form and not used.
 */
public class JsonRequest extends JsonObjectRequest {
    private final String accessToken;

    public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                       FragmentManager fragmentManager, String accessToken) {
        super(method, url, jsonRequest, listener, errorListener);
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + accessToken);
        }
        return headers;
    }
}
