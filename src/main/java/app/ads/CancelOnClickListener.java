package app.ads;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that cancels the owning {@link DialogController} when clicked.
 */
public final class CancelOnClickListener implements DialogInterface.OnClickListener {
	public final DialogController owner;

	public CancelOnClickListener(final DialogController owner) {
		this.owner = owner;
	}

	/**
	 * Every button wired to this cancels the owner; which button was clicked is ignored.
	 */
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int button) {
		this.owner.cancel();
	}
}
