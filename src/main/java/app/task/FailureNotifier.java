/*
 * FailureListenerRegistration posts this to hand the failed task's exception to the listener on
 * the executor's thread.
 */
package app.task;

import com.google.android.gms.tasks.Task;

public final class FailureNotifier implements Runnable {

    public final FailureListenerRegistration registration;

    public final Task task;

    public FailureNotifier(final FailureListenerRegistration registration, final Task task) {
        this.registration = registration;
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        synchronized (FailureListenerRegistration.getLock(registration)) {
            if (FailureListenerRegistration.getFailureListener(registration) != null) {
                // A failed task is expected to hold an exception, and checkNotNull throws
                // NullPointerException if it does not. The listener runs while the registration's
                // lock is held.
                FailureListenerRegistration.getFailureListener(registration).onFailure(com.google.android.gms.common.internal.Preconditions.checkNotNull(task.getException()));
            }
        }
    }
}
