package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import app.util.Logger;

/**
 * Stand-in for the native ad placement of the ad service (not rebuilt): it shows no ad and leaves
 * the placeholder empty.
 */
public class AdManager {
    public static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void load(Activity activity, FrameLayout container) {
        Logger.log("AdManager stand-in: no ad loaded");
    }

    public void showAd(Activity activity, FrameLayout container) {
        Logger.log("AdManager stand-in: no ad shown");
    }

    public void release() {
    }
}
