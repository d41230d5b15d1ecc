package app.ads;

import android.app.Activity;

import app.util.Logger;

/**
 * Stand-in for the interstitial ads of the ad service (not rebuilt): nothing is loaded or shown.
 */
public class InterstitialAdManager {
    public static InterstitialAdManager instance;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity) {
        Logger.log("InterstitialAdManager stand-in: no ad loaded");
    }

    public void showAd(Activity activity) {
        Logger.log("InterstitialAdManager stand-in: no ad shown");
    }
}
