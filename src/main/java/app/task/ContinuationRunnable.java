/*
 * Carries out one chained-task step. When run, it applies the forwarder's continuation to the
 * finished task and hooks the task that comes back onto the forwarder, whose success, failure and
 * cancel listeners settle the shared completion source. If the continuation throws or returns
 * null, that source fails with an exception instead.
 */
package app.task;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Runs a forwarder's continuation on the completed task and hooks the forwarder onto the task it
 * returns.
 */
public final class ContinuationRunnable implements Runnable {
    /**
     * Runs listeners inline on whichever thread completes the next task, with no hand-off.
     */
    public static final Executor DIRECT = Runnable::run;

    public final ContinuationForwarder forwarder;
    public final Task task;

    public ContinuationRunnable(ContinuationForwarder forwarder, Task task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        TaskCompletionSource source = ContinuationForwarder.getCompletionSource(forwarder);
        try {
            Task next = (Task) ContinuationForwarder.getContinuation(forwarder).then(task);
            if (next == null) {
                // The continuation must return a task. A null result fails the outer task rather
                // than leaving it pending forever.
                source.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            next.addOnSuccessListener(DIRECT, forwarder);
            next.addOnFailureListener(DIRECT, forwarder);
            next.addOnCanceledListener(DIRECT, forwarder);
        } catch (RuntimeExecutionException e) {
            // The wrapper's cause, the real failure of a task whose result was read, is passed on.
            // A cause that is not an Exception keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                source.setException((Exception) e.getCause());
            } else {
                source.setException(e);
            }
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
