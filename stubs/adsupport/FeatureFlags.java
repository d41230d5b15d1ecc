package adsupport;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the Mobile Ads SDK's feature flags (not served).
 */
public class FeatureFlags {
    public static final AtomicReference<Boolean> verboseLogging = new AtomicReference<>(false);
}
