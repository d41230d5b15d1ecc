/*
 * Broadcast receiver that resets the cached debug-mode state and then recomputes ad debug-logging
 * enablement for the receiving context.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.AdUtil;

import adsupport.DebugMode;

/**
 * Refreshes the ad debug logging enablement whenever a broadcast is received.
 */
public final class ConfigUpdateReceiver extends BroadcastReceiver {
  public ConfigUpdateReceiver(final AdUtil util, final ReceiverFactory factory) {
  }

  /**
   * reset runs before updateEnablement, so the enablement check sees DebugMode after its state has
   * been reset.
   */
  @Override
  public final void onReceive(final Context context, final Intent intent) {
    DebugMode.reset();
    AdDebugLogUpdater.updateEnablement(context);
  }
}
