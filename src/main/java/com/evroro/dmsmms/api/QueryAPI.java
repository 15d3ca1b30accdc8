/*
 * Sends HTTP requests through the app-wide Volley queue and turns the replies into callbacks. GET
 * calls go through RequestApi, which parses a JSON envelope with a success flag and a data value
 * into an ApiResult. Multipart uploads go through RequestMultiPart for files or
 * RequestMultiPartUri for content Uris. Their headers carry the stored cookies and, when one is
 * set, an Authorization token. The updateAvatar methods wrap those uploads and reduce each reply
 * to an ApiResult success flag. One shared instance holds the base hostname and the token field
 * that RequestMultiPart reads and RequestMultiPartUri overwrites, and both uploads share one queue
 * tag so cancelRequest drops them together.
 */
package com.evroro.dmsmms.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAPI  {

    /**
     * Base URL for every request here: RequestApi appends its subPath to it, and both updateAvatar
     * methods post to it unchanged.
     */
    public String hostname = EndPoints.UPLOAD_DATABASE;
    /**
     * Read by the multipart getHeaders() when Volley sends the request, not when it is queued. A
     * later RequestMultiPartUri call that overwrites it also changes the header of any
     * RequestMultiPart upload still waiting in the queue.
     */
    public String accessToken;
    private static QueryAPI mInstance = new QueryAPI();

    /**
     * Returns the instance created when the class loads; the class still has the implicit public
     * constructor, so separate instances with their own hostname and token can be made.
     */
    public static synchronized QueryAPI getInstance() {
        return mInstance;
    }

    /**
     * RequestApi reports every outcome, failures included, through onCompletion, while the upload
     * methods report failures through onError, so callers must handle both.
     */
    public interface ApiResponse<T> {
        void onCompletion(T data);
        void onError(T error);
    }

    /**
     * An inner class, so code outside QueryAPI needs an instance to create one, as in queryApi.new
     * ApiResult().
     */
    public class ApiResult {
        public Boolean success;
        public String message;
        public Object data;

        /**
         * Each dataIs check tells which of the three types RequestApi stored; at most one is true,
         * and all are false when data is null.
         */
        public boolean dataIsArray() {
            return data != null && data instanceof JSONArray;
        }

        public boolean dataIsObject() {
            return data != null && data instanceof JSONObject;
        }

        public boolean dataIsInteger() {
            return data != null && data instanceof Integer;
        }

        /**
         * Each getDataAs accessor returns null instead of throwing on a type mismatch, so a null
         * return does not tell an absent value from a value of another type.
         */
        public JSONArray getDataAsArray() {
            if(dataIsArray()) {
                return (JSONArray)data;
            }
            return null;
        }

        public JSONObject getDataAsObject() {
            if(dataIsObject()) {
                return (JSONObject)data;
            }
            return null;
        }

        public Integer getDataAsInteger() {
            if(dataIsInteger()) {
                return (Integer)data;
            }
            return null;
        }
    }

    /**
     * Issues a GET to hostname plus subPath and always finishes through completion.onCompletion.
     * success is false when the request fails, the body lacks a boolean success key, or data is
     * missing or is not an array, object or integer.
     */
    public void RequestApi(String subPath, ApiResponse<ApiResult> completion) {
        Log.v("Performing request: ", subPath);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                hostname + subPath,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ApiResult result = new ApiResult();
                        Log.v("RequestApi Response", response.toString());
                        try {
                            // success is read first; if it is missing or not boolean, the outer
                            // catch runs and data is never parsed.
                            boolean success = response.getBoolean("success");
                            // data is tried as an array, then an object, then an int. For example
                            // {"success":true,"data":5} fails the first two reads and stores
                            // Integer 5, while "data":"x" fails all three and the getInt exception
                            // reaches the outer catch, giving success false.
                            try {
                                result.data = response.getJSONArray("data");
                            } catch (JSONException e) {
                                Log.v("exception catch", e.getMessage());
                                try {
                                    result.data = response.getJSONObject("data");
                                } catch (JSONException e2) {
                                    Log.v("exception catch", e2.getMessage());
                                    result.data = response.getInt("data");
                                }
                            }
                            // Set only after data parsed, so a failed data read leaves success
                            // false rather than the server's value.
                            result.success = success;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result.success = false;
                        }
                        completion.onCompletion(result);
                    }
                },  new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport or HTTP error yields success false with data null;
                        // completion runs before the toast is shown.
                        ApiResult result = new ApiResult();
                        result.success = false;
                        completion.onCompletion(result);
                        displayVolleyResponseError(error);
                    }
                });

        // 20 sec timeout, retried 1 additional time
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Add request to queue
        MyApplication.getInstance().addToRequestQueue(request, "abc");
    }

    /**
     * Uploads Files to url as multipart with params. Errors pass error.toString() to onError, and
     * any reply body goes to onCompletion without being inspected, unlike RequestMultiPartUri.
     */
    public void RequestMultiPart(
            List<File> MediaFiles, String url, Map<String,
            String> params, ApiResponse<String> response) {

        MultipartRequest multipartRequest = new MultipartRequest(null,url,
                params, MediaFiles,null,null,error -> {
            Log.d("Multipart Request Url: ", url);
            Log.d("Multipart ERROR","error => "+error.toString());
            error.printStackTrace();
            response.onError(error.toString());
        },response1 -> {
            Log.d("MediaSent Response", response1);
            response.onCompletion(response1);
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley asks for them, so cookies and token reflect the
                // state at send time. Each cookie adds name=value; and a space: cookies a=1 and
                // b=2 give "a=1; b=2; ". With no cookies, Cookie is still put with an empty value.
                HashMap<String, String> headers = new HashMap<String, String>();
                String cookies="";
                for (HttpCookie cookie : MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookies+=cookie.getName() + "=" + cookie.getValue()+"; ";
                }
                headers.put("Cookie",cookies);
                // Authorization is added only when the shared field is non-null and non-empty, as
                // TOKEN_TYPE, a space, then the token.
                if (QueryAPI.this.accessToken != null && !QueryAPI.this.accessToken.isEmpty()) {
                    headers.put(
                            "Authorization",
                            MyApplication.TOKEN_TYPE + " " + QueryAPI.this.accessToken
                    );
                }
                return headers;
            }
        };
        // Each attempt may take 6,000,000 ms (100 minutes), with Volley's default retry count and
        // backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Shares its tag with RequestMultiPartUri, so cancelRequest cancels both kinds of upload
        // but not the GETs from RequestApi.
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "upload_image_requests");
    }

    /**
     * Uploads content Uris with their listType entries to url and parses the reply as JSON. It
     * calls onCompletion with the raw body only when the Success key is true, and otherwise calls
     * onError with MessageCode.
     */
    public void RequestMultiPartUri(
            Context context, List<Uri> image, List<String> listType, String url,
            Map<String, String> params, ApiResponse<String> response,
            String accessToken) {
        this.accessToken = accessToken;
        MultipartRequest multipartRequest = new MultipartRequest(context,url,params,
                null, image,listType,error -> {

            Log.d("Multipart Request Url: ", url);
            Log.d("Multipart ERROR","error => "+error.toString());
            error.printStackTrace();
            response.onError(error.toString());
        }, response1 -> {
            Log.d("MediaSent Response", response1);
            try {
                JSONObject jsonObject = new JSONObject(response1);
                // Key case matters here: the reply must carry Success and MessageCode exactly, not
                // the lowercase success of RequestApi's envelope.
                if(jsonObject.getBoolean("Success"))
                {
                    response.onCompletion(response1);
                }
                else
                    response.onError(jsonObject.getString("MessageCode"));
            } catch (JSONException e) {
                // If the body is not JSON or lacks these keys, onError receives the parse message.
                response.onError(e.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String cookies="";
                for (HttpCookie cookie : MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookies +=cookie.getName() + "=" + cookie.getValue()+"; ";
                }
                headers.put("Cookie",cookies);
                // Same header rule as RequestMultiPart: a null or empty token leaves Authorization
                // out.
                if (accessToken != null && !accessToken.isEmpty()) {
                    headers.put(
                            "Authorization",
                            MyApplication.TOKEN_TYPE + " " + accessToken
                    );
                }
                return headers;
            }
        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "upload_image_requests");
    }

    /**
     * Adds UserCode to map, which changes the caller's map and replaces any UserCode already
     * there. The reply body is discarded: success maps to onCompletion with success true and any
     * failure to onError with success false, with data null in both cases.
     */
    public void updateAvatar(List<File> MediaFiles, String UserCode, ApiResponse<ApiResult> completion, Map<String, String> map) {
        String url = hostname ;

        map.put("UserCode", UserCode);
        RequestMultiPart(MediaFiles, url, map, new ApiResponse<String>() {
            @Override
            public void onCompletion(String data) {
                ApiResult result = new ApiResult();
                result.success = true;
                completion.onCompletion(result);
            }

            @Override
            public void onError(String error) {
                ApiResult result = new ApiResult();
                result.success = false;
                completion.onError(result);
            }

        });
    }
    /**
     * Same as updateAvatar but for Uris. A Success false reply or a non-JSON body also ends in
     * onError. It passes an empty token, which RequestMultiPartUri stores in the shared
     * accessToken, so RequestMultiPart uploads sent afterwards carry no Authorization header until
     * the field is set again.
     */
    public void updateAvatar1(Context context, List<Uri> MediaFiles, List<String> listType, String UserCode, ApiResponse<ApiResult> completion, Map<String, String> map) {
        String url = hostname ;

        map.put("UserCode", UserCode);
        RequestMultiPartUri(context, MediaFiles, listType, url, map,
                new ApiResponse<String>() {
                    @Override
                    public void onCompletion(String data) {
                        ApiResult result = new ApiResult();
                        result.success = true;
                        completion.onCompletion(result);
                    }

                    @Override
                    public void onError(String error) {
                        ApiResult result = new ApiResult();
                        result.success = false;
                        completion.onError(result);
                    }

                }, "");
    }
    /**
     * Shows one long toast per error type. TimeoutError and NoConnectionError are tested first
     * because Volley's NoConnectionError is a NetworkError and would otherwise get the generic
     * network message. Other VolleyError types show nothing.
     */
    private void displayVolleyResponseError(VolleyError error) {
        if(error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
        } else if(error instanceof AuthFailureError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_auth_failure), Toast.LENGTH_LONG).show();
        } else if(error instanceof ServerError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_server), Toast.LENGTH_LONG).show();
        } else if(error instanceof NetworkError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        } else if(error instanceof ParseError) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_parse), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Cancels every queued or running upload by their shared tag; GETs from RequestApi use another
     * tag and keep running. Volley delivers no callback for a cancelled request, so its
     * ApiResponse is never called.
     */
    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests("upload_image_requests");
    }
}
