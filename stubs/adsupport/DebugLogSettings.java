package adsupport;

/**
 * Stand-in for the Mobile Ads SDK's debug-log settings (not served): those of one package.
 */
public class DebugLogSettings {
    public final String packageName;

    public DebugLogSettings(String packageName) {
        this.packageName = packageName;
    }
}
