package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;

import adruntime.AdServices;

/**
 * Stand-in for the Mobile Ads SDK's internal ad utility (not served): plain state and logging, no
 * ad service behind it.
 */
public class AdUtil {
    public static boolean networkAvailable;

    public final Object lock = new Object();
    public String userAgent;

    /** Reports a throwable that escaped ad code. */
    public static void reportThrowable(Context context, Throwable throwable) {
        AdServices.exceptionReporter().report(throwable, "AdUtil");
    }

    /** Delivers a debug message with its value. */
    public static void logDebugMessage(Context context, String message, String value) {
        Log.i("Ads", message + ": " + value);
    }

    /** Sets whether a network is available. */
    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    /** The uri's query parameters, by name. */
    public static Object getQueryParameters(Uri uri) {
        Map<String, String> parameters = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    public static Object getLock(AdUtil util) {
        return util.lock;
    }

    public static void setUserAgent(AdUtil util, String value) {
        util.userAgent = value;
    }

    /** The WebView user agent. */
    public static String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
