/*
 * Handler bound to a given Looper that reports failures from message processing through the ad
 * runtime services.
 */
package app.ads;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.ads.internal.util.AdUtil;

import android.os.Handler;

/**
 * A {@link Handler} that reports exceptions thrown while messages are processed.
 */
public final class AdMobHandler extends Handler {
  public AdMobHandler(final Looper looper) {
    super(looper);
  }

  /**
   * Any Throwable from dispatch is passed to AdUtil.reportThrowable with the exception reporter's
   * context and then rethrown, so the failure still reaches the looper.
   */
  @Override
  public final void dispatchMessage(final Message message) {
    try {
      super.dispatchMessage(message);
    } catch (final Throwable ex) {
      adruntime.AdServices.adUtil();
      AdUtil.reportThrowable(adruntime.AdServices.exceptionReporter().getContext(), ex);
      throw ex;
    }
  }

  /**
   * Exceptions from handleMessage are reported and swallowed, so dispatchMessage never sees them;
   * Errors are not caught here and reach dispatchMessage.
   */
  @Override
  public final void handleMessage(final Message message) {
    try {
      super.handleMessage(message);
    } catch (final Exception ex) {
      adruntime.AdServices.exceptionReporter().report(ex, "AdMobHandler.handleMessage");
    }
  }
}
