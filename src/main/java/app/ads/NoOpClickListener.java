/*
 * Dialog click listener that ignores every click, shared through the NO_OP instance so callers
 * need not create their own.
 */
package app.ads;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	public static final DialogInterface.OnClickListener NO_OP = new NoOpClickListener();

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int button) {
		// No-op.
	}
}
