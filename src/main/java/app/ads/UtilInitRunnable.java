package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.g_2;

/**
 * Stores a value computed from the context in a {@link g_2} and wakes the threads waiting on its lock.
 */
public final class UtilInitRunnable implements Runnable {
	public final Context context;
	public final g_2 util;

	public UtilInitRunnable(final g_2 util, final Context context) {
		this.util = util;
		this.context = context;
	}

	@Override
	public final void run() {
		// notifyAll must run while holding the same monitor or it throws
		// IllegalMonitorStateException; waiters resume after the value is stored.
		synchronized (g_2.J(this.util)) {
			g_2.K(this.util, g_2.u(this.context));
			g_2.J(this.util).notifyAll();
		}
	}
}
