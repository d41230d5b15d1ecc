/*
 * Recheck-and-call step that CancelListenerRegistration posts to its executor.
 */
package app.task;

/**
 * Delivers onCanceled on the registration's executor.
 */
public final class CancelNotifier implements Runnable {

    public final CancelListenerRegistration registration;

    public CancelNotifier(final CancelListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void run() {
        // The listener is called while the registration's lock is held, so code that clears the
        // listener under that lock waits for a running callback.
        synchronized (CancelListenerRegistration.getLock(registration)) {
            if (CancelListenerRegistration.getCancelListener(registration) != null) {
                CancelListenerRegistration.getCancelListener(registration).onCanceled();
            }
        }
    }
}
