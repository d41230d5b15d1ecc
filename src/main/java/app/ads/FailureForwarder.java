package app.ads;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

public final class FailureForwarder implements ErrorListener {
	public final com.google.android.gms.internal.ads.SettableFuture future;

	public FailureForwarder(com.google.android.gms.internal.ads.SettableFuture future) {
		this.future = future;
	}

	/**
	 * The VolleyError is handed unchanged to the future's setException; nothing is logged here.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		this.future.setException(error);
	}
}
