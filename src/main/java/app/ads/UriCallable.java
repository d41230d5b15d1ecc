package app.ads;

import android.net.Uri;

import com.google.android.gms.ads.internal.util.g_2;

import android.os.Handler;

import java.util.concurrent.Callable;

public final class UriCallable implements Callable {
	public final Uri uri;

	public UriCallable(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Runs g_2.r on the stored uri on the thread that executes this callable and returns its
	 * result.
	 */
	@Override
	public final Object call() {
		Uri uri = this.uri;
		Handler handler = g_2.i;
		adruntime.AdServices.adUtil();
		return g_2.r(uri);
	}
}
