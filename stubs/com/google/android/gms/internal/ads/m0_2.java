package com.google.android.gms.internal.ads;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsSession;

/**
 * Stand-in for the Mobile Ads SDK's custom-tabs binding (not served): it holds no bound session.
 */
public class m0_2 {
    public CustomTabsSession session;

    public CustomTabsSession c() {
        return session;
    }

    public void b(Activity activity) {
        session = null;
    }
}
