package app.ads;

import com.google.android.gms.ads.internal.util.AdHttpClient;

import com.android.volley.Response.ErrorListener;
import adsupport.LogBase;
import com.android.volley.VolleyError;

public final class UrlLoadErrorListener implements ErrorListener {
	public final String url;
	public final ResponseFuture future;

	public UrlLoadErrorListener(AdHttpClient util, String url, ResponseFuture future) {
		this.url = url;
		this.future = future;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		final String valueOf = String.valueOf(this.url);
		final String valueOf2 = String.valueOf(error.toString());
		// 21 is the length of "Failed to load URL: " (20) plus the newline.
		LogBase.logWarning(new StringBuilder(21 + valueOf.length() + valueOf2.length()).append("Failed to load URL: ").append(valueOf).append("\n").append(valueOf2).toString());
		// Failures are delivered as a null response through the normal response path.
		future.onResponse((Object) null);
	}
}
