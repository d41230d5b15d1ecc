package app.ads;

import android.net.Uri;

import com.google.android.gms.ads.internal.util.AdUtil;

import java.util.concurrent.Callable;

public final class UriCallable implements Callable {
	public final Uri uri;

	public UriCallable(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Runs AdUtil.getQueryParameters on the stored uri on the thread that executes this callable
	 * and returns its result.
	 */
	@Override
	public final Object call() {
		adruntime.AdServices.adUtil();
		return AdUtil.getQueryParameters(this.uri);
	}
}
