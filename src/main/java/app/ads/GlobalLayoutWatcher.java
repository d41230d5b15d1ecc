/*
 * Keeps a global-layout listener registered only while the activity is both started and resumed.
 * Lifecycle callbacks set the started and resumed flags; attach runs once both are true, and
 * detach runs on onPause or onStop. The attached flag stops attach from adding the listener twice.
 * The listener goes both on the activity decor view's observer and, through ViewTreeUtil, on the
 * given view.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import adsupport.ViewTreeUtil;

/**
 * A class that allows easy registration of a ViewTreeObserver.OnGlobalLayoutListener based on activity lifecycle events.
 */
public final class GlobalLayoutWatcher {
	public final ViewTreeObserver.OnGlobalLayoutListener listener;
	public Activity activity;
	public final View view;
	public boolean attached;
	public boolean resumed;
	public boolean started;

	public GlobalLayoutWatcher(
		final Activity activity,
		final View view,
		final ViewTreeObserver.OnGlobalLayoutListener listener,
		final ViewTreeObserver.OnScrollChangedListener scrollListener) {
		this.activity = activity;
		this.view = view;
		this.listener = listener;
	}

	/**
	 * Returns null when the activity has no window or no decor view, which callers treat as
	 * nothing to register on.
	 */
	public static ViewTreeObserver getViewTreeObserver(final Activity activity) {
		final Window window = activity.getWindow();
		if (window == null) {
			return null;
		}

		final View decorView = window.getDecorView();
		if (decorView == null) {
			return null;
		}

		return decorView.getViewTreeObserver();
	}

	public final void setActivity(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * onResume and onStart mirror each other, so attach happens on whichever of the two arrives
	 * second.
	 */
	public final void onResume() {
		this.resumed = true;
		if (this.started) {
			attach();
		}
	}

	public final void onPause() {
		this.resumed = false;
		detach();
	}

	public final void onStart() {
		this.started = true;
		if (this.resumed) {
			attach();
		}
	}

	public final void onStop() {
		this.started = false;
		detach();
	}

	/**
	 * Registration through ViewTreeUtil happens even when activity is null, so the view still gets
	 * the listener.
	 */
	public final void attach() {
		if (!this.attached) {
			if (this.activity != null) {
				final ViewTreeObserver.OnGlobalLayoutListener globalListener = this.listener;
				final ViewTreeObserver viewTreeObserver = getViewTreeObserver(this.activity);
				if (viewTreeObserver != null) {
					viewTreeObserver.addOnGlobalLayoutListener(globalListener);
				}
			}
			adruntime.AdServices.viewTreeUtil();
			ViewTreeUtil.addGlobalLayoutListener(view, this.listener);
			this.attached = true;
		}
	}

	public final void detach() {
		if (this.activity == null) {
			return;
		}
		if (this.attached) {
			final ViewTreeObserver.OnGlobalLayoutListener globalListener = this.listener;
			final ViewTreeObserver viewTreeObserver = getViewTreeObserver(this.activity);
			if (viewTreeObserver != null) {
				adruntime.AdServices.apiHelper();
				viewTreeObserver.removeOnGlobalLayoutListener(globalListener);
			}
			this.attached = false;
		}
	}
}
