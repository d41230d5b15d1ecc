package app.ads;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link DialogInterface.OnClickListener} that records the index of the clicked choice.
 */
public final class SetChoiceOnClickListener implements DialogInterface.OnClickListener {
	public final AtomicInteger choice;

	public SetChoiceOnClickListener(final AtomicInteger choice) {
		this.choice = choice;
	}

	/**
	 * which is stored as given: a list index, or a negative DialogInterface button constant for a
	 * button click.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.choice.set(which);
	}
}
