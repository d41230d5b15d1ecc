package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import app.util.Logger;

/**
 * Stand-in for the banner ads of the ad service (not rebuilt): the banner placeholder stays empty.
 */
public class BannerAdManager {
    public static BannerAdManager instance;

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void loadBanner(Activity activity, FrameLayout container) {
        Logger.log("BannerAdManager stand-in: no banner loaded");
    }

    public void release() {
    }
}
