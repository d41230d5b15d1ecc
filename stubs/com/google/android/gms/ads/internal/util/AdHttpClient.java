package com.google.android.gms.ads.internal.util;

/**
 * Stand-in for the Mobile Ads SDK's HTTP client (not served), which the request classes take and never
 * use.
 */
public class AdHttpClient {
}
