package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.f_2;

public final class AdInitRunnable implements Runnable {
  public final f_2 util;
  public final Context context;
  public final String adNetwork;

  public AdInitRunnable(final f_2 util,
      final Context context, final String adNetwork) {
    this.util = util;
    this.context = context;
    this.adNetwork = "admob";
  }

  /**
   * Calls B on util with the stored context and network name, on whichever thread runs this.
   */
  @Override
  public final void run() {
    this.util.B(this.context, this.adNetwork);
  }
}
