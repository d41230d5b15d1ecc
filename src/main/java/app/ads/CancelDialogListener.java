package app.ads;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnCancelListener} that cancels the owning {@link DialogController}.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
	public final DialogController owner;

	public CancelDialogListener(final DialogController owner) {
		this.owner = owner;
	}

	/**
	 * Covers cancellation such as a back press, which reaches the owner the same way as a cancel
	 * button.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.owner.cancel();
	}
}
