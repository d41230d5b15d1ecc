package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.AdNetworkInitializer;

public final class AdInitRunnable implements Runnable {
  public final AdNetworkInitializer util;
  public final Context context;
  public final String adNetwork;

  public AdInitRunnable(final AdNetworkInitializer util,
      final Context context, final String adNetwork) {
    this.util = util;
    this.context = context;
    this.adNetwork = "admob";
  }

  /**
   * Calls initialize on util with the stored context and network name, on whichever thread runs
   * this.
   */
  @Override
  public final void run() {
    this.util.initialize(this.context, this.adNetwork);
  }
}
