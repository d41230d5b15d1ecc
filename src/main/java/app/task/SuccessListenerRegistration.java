package app.task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards completion to successListener on executor. A cleared listener makes both the dispatch
 * and the later call no-ops.
 */
public final class SuccessListenerRegistration<TResult> implements CompleteListener<TResult> {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    @GuardedBy("mLock")
    public SuccessListener<TResult> successListener;

    public SuccessListenerRegistration(Executor executor, SuccessListener<TResult> successListener) {
        this.executor = executor;
        this.successListener = successListener;
    }

    public static SuccessListener getSuccessListener(SuccessListenerRegistration registration) {
        return registration.successListener;
    }

    public static Object getLock(SuccessListenerRegistration registration) {
        return registration.lock;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Reading under the lock sees a clear made under the same lock. The notifier still checks
        // again before calling.
        synchronized (lock) {
            if (successListener == null) {
                return;
            }
        }
        executor.execute(new SuccessNotifier(this, task));
    }
}
