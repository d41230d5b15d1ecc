/*
 * SuccessListenerRegistration posts this for a task that has already succeeded.
 */
package app.task;

import com.google.android.gms.tasks.Task;

/**
 * Delivers onSuccess on the registration's executor with the task's result.
 */
public final class SuccessNotifier implements Runnable {

    public final SuccessListenerRegistration registration;

    public final Task task;

    public SuccessNotifier(final SuccessListenerRegistration registration, final Task task) {
        this.registration = registration;
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        synchronized (SuccessListenerRegistration.getLock(registration)) {
            if (SuccessListenerRegistration.getSuccessListener(registration) != null) {
                // getResult returns the value here because the registration posts this only after
                // isSuccessful was true. The listener runs while the registration's lock is held.
                SuccessListenerRegistration.getSuccessListener(registration).onSuccess(task.getResult());
            }
        }
    }
}
