package com.evroro.dmsmms;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.net.CookieHandler;
import java.net.CookieManager;

import timber.log.Timber;

/**
 * Application singleton. Holds the one Volley request queue of the app (requests are tagged so a
 * screen can cancel its own), the cookie store shared by every HTTP call, and sets up Firebase.
 */
public class MyApplication extends Application {
    /** Name of the app's SharedPreferences file (SettingsMy). Set in onCreate. */
    public static String PACKAGE_NAME;
    /** Scheme of the Authorization header: TOKEN_TYPE + " " + access token. */
    public static final String TOKEN_TYPE = "Bearer";
    /** Tag used when a request is queued without one. */
    public static final String TAG = "MyApplication";

    /** Socket timeout of every app request; no automatic retry, so a POST is never sent twice. */
    private static final int DEFAULT_TIMEOUT_MS = 60000;
    private static final int DEFAULT_MAX_RETRIES = 0;

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private CookieManager cookieManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        PACKAGE_NAME = getPackageName();
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Volley's HurlStack goes through HttpURLConnection, which uses the default CookieHandler.
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        initFirebase();
    }

    /**
     * The google-services plugin is not used, so the default FirebaseApp is built here from the
     * string resources it would have generated (placeholder values, see strings_infra.xml).
     */
    private void initFirebase() {
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .build();
            FirebaseApp.initializeApp(this, options);
        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    /** A new policy for each request: Volley keeps the retry count inside the policy object. */
    public static RetryPolicy getDefaultRetryPolice() {
        return new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        Timber.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
