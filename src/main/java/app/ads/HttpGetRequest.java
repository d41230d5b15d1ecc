/*
 * Volley GET request whose raw NetworkResponse completes a SettableFuture: success sets it in
 * deliverResponse, and failures reach it through the error listener. Each request logs itself when
 * constructed and its response when delivered.
 */
package app.ads;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import adsupport.DebugMode;

import java.util.Map;

public final class HttpGetRequest extends Request<NetworkResponse> {
	public final com.google.android.gms.internal.ads.SettableFuture<NetworkResponse> future;
	public final DebugMode logger;

	public HttpGetRequest(String url, Map<String, String> headers, com.google.android.gms.internal.ads.SettableFuture<NetworkResponse> future) {
		// A GET, as logged below. Errors reach the same future through FailureForwarder.
		super(Request.Method.GET, url, new FailureForwarder(future));
		this.future = future;
		// The logger is built with null and logs the request at once, with no body or headers.
		this.logger = new DebugMode(null);
		this.logger.logRequest(url, "GET", null, null);
	}

	@Override
	public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse networkResponse) {
		// The response is returned unparsed; cache headers come from HttpHeaderParser so Volley's
		// cache can store it.
		return Response.success(networkResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
	}

	@Override
	public final void deliverResponse(NetworkResponse networkResponse) {
		this.logger.logResponse(networkResponse.headers, networkResponse.statusCode);
		byte[] data = networkResponse.data;
		// Body bytes are logged only when debug mode is enabled and data exists; headers and
		// status are logged every time.
		if (DebugMode.isEnabled() && data != null) {
			this.logger.logResponseBytes(data);
		}
		this.future.set(networkResponse);
	}
}
