package app.util;

import android.util.Log;

/**
 * The app's one log tag.
 */
public class Logger {
    public static final String TAG = "PinterestDownloader";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
