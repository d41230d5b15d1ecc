package adsupport;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Stand-in for the Mobile Ads SDK's custom-tabs package lookup (not served).
 */
public class PackageNameResolver {
    public static String resolve(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
