package com.google.android.gms.ads.internal.util;

/**
 * Stand-in for a Mobile Ads SDK internal (not served) that the request classes take and never use.
 */
public class c_2 {
}
