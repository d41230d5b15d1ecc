/*
 * Volley error listener that logs a warning with the failed URL and the error, then completes the
 * paired ResponseFuture with null, so waiters get a null result instead of an exception.
 */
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
		LogBase.logWarning("Failed to load URL: " + this.url + "\n" + error.toString());
		future.onResponse(null);
	}
}
