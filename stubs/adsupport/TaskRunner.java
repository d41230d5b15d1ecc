package adsupport;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's background task monitor (not served): it logs settings that
 * failed to load, under the work's name.
 */
public class TaskRunner {
    public static void monitor(DebugLogSettings settings, String name) {
        if (settings == null) {
            Log.w("Ads", name + " failed");
        }
    }
}
