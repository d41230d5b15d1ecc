/*
 * Holds one SharedPreferences handle behind a process-wide instance. init opens it and releases a
 * one-shot latch. getString and putString both go through awaitPreferences, so a caller on any
 * thread blocks until init has run, and without an interrupt waits forever if init is never
 * called.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CountDownLatch;

/**
 * String settings kept in SharedPreferences. init runs on its own thread at start, so reads and
 * writes wait until it has finished.
 */
public class PrefStore {
    public static PrefStore instance;

    /**
     * Count of one: the single countDown in init opens it for good, and every await after that
     * returns at once.
     */
    public final CountDownLatch ready = new CountDownLatch(1);
    public SharedPreferences preferences;

    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            instance = new PrefStore();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("app_user", Context.MODE_PRIVATE);
        ready.countDown();
    }

    public String getString(String key, String defValue) {
        return awaitPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        awaitPreferences().edit().putString(key, value).apply();
    }

    public final SharedPreferences awaitPreferences() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the current field is returned anyway, which is
            // still null if init has not yet run.
            Thread.currentThread().interrupt();
        }
        return preferences;
    }
}
