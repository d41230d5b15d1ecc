package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad info (not served); it carries nothing.
 */
public class AdInfo {
}
