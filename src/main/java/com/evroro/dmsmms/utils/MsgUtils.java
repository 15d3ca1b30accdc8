package com.evroro.dmsmms.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evroro.dmsmms.R;

import timber.log.Timber;

/**
 * Toasts shown by every screen.
 */
public final class MsgUtils {
    /** Type 1: show the given message. */
    public static final int TOAST_TYPE_MESSAGE = 1;
    /** Type 2: an internal error; the given message, or a general error text when it is null. */
    public static final int TOAST_TYPE_INTERNAL_ERROR = 2;

    public enum ToastLength {
        SHORT, LONG
    }

    private MsgUtils() {
    }

    /**
     * Shows a toast. A null or empty message shows the general error text, so a caught exception
     * without a message still tells the user something went wrong.
     */
    public static void showToast(Context context, int type, String message, ToastLength length) {
        String text = message;
        if (text == null || text.isEmpty()) {
            text = context.getString(R.string.msg_internal_error);
        }
        Timber.d("Toast type %d: %s", type, text);
        Toast.makeText(context, text, length == ToastLength.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs a Volley error and shows the matching message. NoConnectionError is tested before
     * NetworkError because it is a subclass of it.
     */
    public static void logAndShowErrorMessage(Activity activity, VolleyError error) {
        Timber.e(error, "Volley error, status %s",
                error != null && error.networkResponse != null ? error.networkResponse.statusCode : "-");
        int message;
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            message = R.string.error_network_timeout;
        } else if (error instanceof AuthFailureError) {
            message = R.string.error_auth_failure;
        } else if (error instanceof ServerError) {
            message = R.string.error_server;
        } else if (error instanceof NetworkError) {
            message = R.string.error_network;
        } else if (error instanceof ParseError) {
            message = R.string.error_parse;
        } else {
            message = R.string.msg_internal_error;
        }
        showToast(activity, TOAST_TYPE_INTERNAL_ERROR, activity.getString(message), ToastLength.LONG);
    }
}
