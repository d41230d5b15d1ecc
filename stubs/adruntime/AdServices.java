/*
 * Returns one shared helper of each kind, made at class load; its exception reporter only logs a
 * warning under "Ads".
 */
package adruntime;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.internal.util.AdUtil;

import adsupport.ViewTreeUtil;
import muu.downloader.pinterest.MyApplication;

/**
 * Stand-in for the Mobile Ads SDK's service locator (not served).
 */
public final class AdServices {
    private static final AdUtil AD_UTIL = new AdUtil();
    private static final ExceptionReporter EXCEPTION_REPORTER = new ExceptionReporter();
    private static final ViewTreeUtil VIEW_TREE_UTIL = new ViewTreeUtil();
    private static final Object API_HELPER = new Object();

    public static AdUtil adUtil() {
        return AD_UTIL;
    }

    public static ExceptionReporter exceptionReporter() {
        return EXCEPTION_REPORTER;
    }

    public static ViewTreeUtil viewTreeUtil() {
        return VIEW_TREE_UTIL;
    }

    public static Object apiHelper() {
        return API_HELPER;
    }

    public static class ExceptionReporter {
        public Context getContext() {
            return MyApplication.getInstance();
        }

        public void report(Throwable throwable, String where) {
            Log.w("Ads", "Exception in " + where, throwable);
        }
    }
}
