/*
 * Nothing is logged until the static enabled flag, shared by all instances, is set; headers and
 * request bodies are dropped.
 */
package adsupport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Mobile Ads SDK's request debug logger (not served): it logs to the "AdsDebug"
 * tag while enabled.
 */
public class DebugMode {
    public static boolean enabled;

    public final String tag;

    public DebugMode(String tag) {
        this.tag = tag == null ? "AdsDebug" : tag;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAvailable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isForcedOn() {
        return false;
    }

    public static void reset() {
        enabled = false;
    }

    public void logRequest(String url, String method, Map<String, String> headers, byte[] body) {
        log(method + " " + url);
    }

    public void logResponse(Map<String, String> headers, int statusCode) {
        log("response " + statusCode);
    }

    public void logResponseBytes(byte[] data) {
        log("response body of " + data.length + " bytes");
    }

    public void logResponseText(String text) {
        log("response body: " + text);
    }

    public final void log(String text) {
        if (enabled) {
            Log.d(tag, text);
        }
    }
}
