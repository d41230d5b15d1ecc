package adsupport;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the Mobile Ads SDK's view-tree helper (not served).
 */
public class ViewTreeUtil {
    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
