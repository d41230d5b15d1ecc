package app.ads;

import com.android.volley.Response;

public final class ResponseFuture<T> extends com.google.android.gms.internal.ads.u1_2<T> implements Response.Listener<T> {
	public ResponseFuture(ResponseFutureFactory factory) {
	}

	/**
	 * Every callback, including a null response, is passed straight to e.
	 */
	@Override
	public final void onResponse(T object) {
		e(object);
	}
}
