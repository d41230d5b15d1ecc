/*
 * Writes verbose ad log lines under the "Ads" tag, gated by isLoggable, which needs both the
 * verbose log level and the verbose-logging feature flag.
 */
package app.ads;

import android.util.Log;

import adsupport.FeatureFlags;
import adsupport.LogBase;

public final class AdLog extends LogBase {
	public static void log(final String text) {
		if (isLoggable()) {
			// Texts over 4000 characters are split by LogBase.lineSplitter; the first piece goes
			// under "Ads" and the rest under "Ads-cont", so continuations can be told apart.
			// Shorter text goes out in one call.
			if (text != null && text.length() > 4000) {
				boolean first = true;
				for (final String line : LogBase.lineSplitter.split(text)) {
					if (first) {
						Log.v("Ads", line);
					} else {
						Log.v("Ads-cont", line);
					}
					first = false;
				}
			} else {
				Log.v("Ads", text);
			}
		}
	}

	public static void logWithThrowable(final String text, final Throwable t) {
		if (isLoggable()) {
			Log.v("Ads", text, t);
		}
	}

	/**
	 * Verbose logging must be loggable, and the feature flag must also be on.
	 */
	public static boolean isLoggable() {
		return LogBase.isLevelLoggable(Log.VERBOSE) && FeatureFlags.verboseLogging.get();
	}
}
