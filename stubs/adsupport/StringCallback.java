package adsupport;

/**
 * Stand-in for the Mobile Ads SDK's string callback (not served).
 */
public interface StringCallback {
    void onValue(String value);
}
