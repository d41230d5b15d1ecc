package adsupport;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Stand-in for the Mobile Ads SDK's logging base (not served).
 */
public class LogBase {
    public static final Pattern lineSplitter = Pattern.compile("\n");

    public static boolean isLevelLoggable(int level) {
        return Log.isLoggable("Ads", level);
    }

    public static void logInfo(String text) {
        Log.i("Ads", text);
    }

    public static void logWarning(String text) {
        Log.w("Ads", text);
    }
}
