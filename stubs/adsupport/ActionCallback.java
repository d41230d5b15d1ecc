package adsupport;

/**
 * Stand-in for the Mobile Ads SDK's action callback (not served).
 */
public interface ActionCallback {
    void execute();
}
