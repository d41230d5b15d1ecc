/*
 * Re-reads the ad debug-logging settings when debug mode is available and hands them to
 * TaskRunner.monitor under a fixed label.
 */
package app.ads;

import android.content.Context;

import adsupport.DebugLogSettings;
import adsupport.DebugMode;
import adsupport.LogBase;
import adsupport.TaskRunner;

/**
 * Refreshes whether ad debug logging is enabled.
 */
public final class AdDebugLogUpdater {
  public static void updateEnablement(final Context context) {
    if (!DebugMode.isAvailable(context)) {
      return;
    }
    // When debug mode is forced on, loading and monitoring are skipped entirely; only the unforced
    // path re-reads settings.
    if (!DebugMode.isForcedOn()) {
      final DebugLogSettings settings = new DebugLogSettingsLoader(context).load();
      LogBase.logInfo("Updating ad debug logging enablement.");
      TaskRunner.monitor(settings, "AdDebugLogUpdater.updateEnablement");
    }
  }
}
