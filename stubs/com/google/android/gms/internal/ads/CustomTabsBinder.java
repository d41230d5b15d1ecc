package com.google.android.gms.internal.ads;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsSession;

/**
 * Stand-in for the Mobile Ads SDK's custom-tabs binding (not served): it holds no bound session.
 */
public class CustomTabsBinder {
    public CustomTabsSession session;

    public CustomTabsSession getSession() {
        return session;
    }

    public void unbind(Activity activity) {
        session = null;
    }
}
