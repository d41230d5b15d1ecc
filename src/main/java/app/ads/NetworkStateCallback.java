package app.ads;

import android.net.ConnectivityManager;
import android.net.Network;

import com.google.android.gms.ads.internal.util.AdUtil;

/**
 * A {@link ConnectivityManager.NetworkCallback} that records in {@link AdUtil} whether a network is available.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
	public NetworkStateCallback(final AdUtil util) {
	}

	/**
	 * Locks AdUtil.class so the flag changes in step with other code holding that lock; the last
	 * event wins across networks.
	 */
	@Override
	public final void onLost(final Network network) {
		synchronized (AdUtil.class) {
			AdUtil.setNetworkAvailable(false);
		}
	}

	@Override
	public final void onAvailable(final Network network) {
		synchronized (AdUtil.class) {
			AdUtil.setNetworkAvailable(true);
		}
	}
}
