package app.ads;

import android.net.ConnectivityManager;
import android.net.Network;

import com.google.android.gms.ads.internal.util.g_2;

/**
 * A {@link ConnectivityManager.NetworkCallback} that records in {@link g_2} whether a network is available.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
	public NetworkStateCallback(final g_2 util) {
	}

	/**
	 * Locks g_2.class so the flag changes in step with other code holding that lock; the last
	 * event wins across networks.
	 */
	@Override
	public final void onLost(final Network network) {
		synchronized (g_2.class) {
			g_2.A(false);
		}
	}

	@Override
	public final void onAvailable(final Network network) {
		synchronized (g_2.class) {
			g_2.A(true);
		}
	}
}
