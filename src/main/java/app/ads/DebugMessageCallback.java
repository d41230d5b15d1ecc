package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.AdUtil;

import adsupport.StringCallback;

/**
 * A {@link StringCallback} that hands the received value to {@link AdUtil} together with {@link #message}.
 */
public final class DebugMessageCallback implements StringCallback {
	public final String message;
	public final Context context;

	public DebugMessageCallback(final AdUtil util, final Context context, final String message) {
		this.context = context;
		this.message = message;
	}

	/**
	 * Each call passes the stored context and message with the received string; nothing is kept
	 * between calls.
	 */
	@Override
	public final void onValue(final String string) {
		adruntime.AdServices.adUtil();
		AdUtil.logDebugMessage(this.context, this.message, string);
	}
}
