/*
 * Volley string request that sends caller-supplied body bytes and headers, and passes each
 * delivered response text to a DebugMode logger before normal listener delivery.
 */
package app.ads;

import com.google.android.gms.ads.internal.util.AdHttpClient;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import adsupport.DebugMode;
import com.android.volley.Response.ErrorListener;

import java.util.Collections;
import java.util.Map;

public final class ByteBodyRequest extends StringRequest {
	public final Map headers;
	public final byte[] body;
	public final DebugMode logger;

	public ByteBodyRequest(final AdHttpClient util, final int method, final String url, final Response.Listener listener, final ErrorListener errorListener, final byte[] body, final Map headers, final DebugMode logger) {
		super(method, url, listener, errorListener);
		this.body = body;
		this.headers = headers;
		this.logger = logger;
	}

	/**
	 * Logging comes before super.deliverResponse, so the text is recorded even if the listener
	 * throws.
	 */
	@Override
	public final void deliverResponse(final String string) {
		this.logger.logResponseText(string);
		super.deliverResponse(string);
	}

	/**
	 * A null header map is replaced by an empty one, matching the base request's default.
	 */
	@Override
	public final Map<String, String> getHeaders() {
		if (this.headers == null) {
			return Collections.emptyMap();
		}
		return this.headers;
	}

	@Override
	public final byte[] getBody() {
		if (this.body == null) {
			return null;
		}
		return this.body;
	}
}
