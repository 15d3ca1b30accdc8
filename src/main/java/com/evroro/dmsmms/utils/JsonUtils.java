/*
 * Builds the login request body as an org.json object from two constant keys.
 */
package com.evroro.dmsmms.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON bodies built by hand.
 */
public final class JsonUtils {
    public static final String TAG_USERNAME = "username";
    public static final String TAG_PASSWORD = "password";

    /**
     * The private constructor keeps the class to its static helpers.
     */
    private JsonUtils() {
    }

    /** {"username": userName, "password": password} */
    public static JSONObject createUserAuthentication(String userName, String password) throws JSONException {
        // On Android, org.json's put removes the key when the value is null, so a null password
        // yields a body without "password".
        JSONObject jo = new JSONObject();
        jo.put(TAG_USERNAME, userName);
        jo.put(TAG_PASSWORD, password);
        return jo;
    }
}
