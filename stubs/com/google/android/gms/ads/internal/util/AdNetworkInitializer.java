package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's network initializer (not served): no ad network is started.
 */
public class AdNetworkInitializer {
    public void initialize(Context context, String network) {
        Log.i("Ads", "Initializing ad network " + network);
    }
}
