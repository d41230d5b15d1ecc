package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.AdUtil;

/**
 * Stores a value computed from the context in an {@link AdUtil} and wakes the threads waiting on its lock.
 */
public final class UtilInitRunnable implements Runnable {
	public final Context context;
	public final AdUtil util;

	public UtilInitRunnable(final AdUtil util, final Context context) {
		this.util = util;
		this.context = context;
	}

	@Override
	public final void run() {
		// notifyAll must run while holding the same monitor or it throws
		// IllegalMonitorStateException; waiters resume after the value is stored.
		synchronized (AdUtil.getLock(this.util)) {
			AdUtil.setUserAgent(this.util, AdUtil.getDefaultUserAgent(this.context));
			AdUtil.getLock(this.util).notifyAll();
		}
	}
}
