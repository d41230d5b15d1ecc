package app.ads;

import adsupport.ErrorListener;
import adsupport.ResponseError;

public final class FailureForwarder implements ErrorListener {
	public final com.google.android.gms.internal.ads.u1_2 future;

	public FailureForwarder(com.google.android.gms.internal.ads.u1_2 future) {
		this.future = future;
	}

	/**
	 * The ResponseError is handed unchanged to the future's f; nothing is logged here.
	 */
	@Override
	public final void onErrorResponse(ResponseError error) {
		this.future.f(error);
	}
}
