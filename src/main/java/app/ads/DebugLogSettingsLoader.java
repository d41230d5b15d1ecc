package app.ads;

import android.content.Context;

import adsupport.DebugLogSettings;

/**
 * Loads the ad debug-log settings of this app.
 */
public class DebugLogSettingsLoader {
    public final Context context;

    public DebugLogSettingsLoader(Context context) {
        this.context = context;
    }

    public DebugLogSettings load() {
        return new DebugLogSettings(context.getPackageName());
    }
}
