package app.ads;

import com.android.volley.Response;

public final class ResponseFuture<T> extends com.google.android.gms.internal.ads.SettableFuture<T> implements Response.Listener<T> {
	public ResponseFuture(ResponseFutureFactory factory) {
	}

	/**
	 * Every callback, including a null response, is passed straight to set.
	 */
	@Override
	public final void onResponse(T object) {
		set(object);
	}
}
