package adsupport;

/**
 * Stand-in for the Mobile Ads SDK's config holder (not served); it carries nothing.
 */
public class ConfigHolder {
}
