/*
 * Listens for a task's completion and posts a CancelNotifier to executor only when the task was
 * canceled and cancelListener is still set. The static getters give CancelNotifier access to the
 * listener and the lock.
 */
package app.task;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CancelListenerRegistration<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    @GuardedBy("lock")
    public OnCanceledListener cancelListener;

    public CancelListenerRegistration(Executor executor, OnCanceledListener cancelListener) {
        this.executor = executor;
        this.cancelListener = cancelListener;
    }

    public static OnCanceledListener getCancelListener(CancelListenerRegistration registration) {
        return registration.cancelListener;
    }

    public static Object getLock(CancelListenerRegistration registration) {
        return registration.lock;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            // The lock covers only this check, and the executor call happens outside it.
            // CancelNotifier checks the listener again because it may be cleared before the posted
            // work runs.
            synchronized (lock) {
                if (cancelListener == null) {
                    return;
                }
            }
            executor.execute(new CancelNotifier(this));
        }
    }
}
