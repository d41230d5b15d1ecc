/*
 * Reacts only to failed tasks by posting a FailureNotifier to executor while failureListener is
 * set. The static getters let the notifier reach the listener and its lock.
 */
package app.task;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class FailureListenerRegistration<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    @GuardedBy("lock")
    public OnFailureListener failureListener;

    public FailureListenerRegistration(Executor executor, OnFailureListener failureListener) {
        this.executor = executor;
        this.failureListener = failureListener;
    }

    public static OnFailureListener getFailureListener(FailureListenerRegistration registration) {
        return registration.failureListener;
    }

    public static Object getLock(FailureListenerRegistration registration) {
        return registration.lock;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Failure here means neither successful nor canceled. A canceled task is also not
        // successful, so the second test is what keeps canceled tasks out.
        if (!task.isSuccessful() && !task.isCanceled()) {
            // Only the null check is locked, and FailureNotifier repeats it before calling the
            // listener.
            synchronized (lock) {
                if (failureListener == null) {
                    return;
                }
            }
            executor.execute(new FailureNotifier(this, task));
        }
    }
}
