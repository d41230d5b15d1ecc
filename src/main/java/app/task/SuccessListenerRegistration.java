/*
 * The executor, lock and listener field are shared with SuccessNotifier through the static
 * getters. The lock makes the dispatch check and the later delivery read the listener field
 * consistently.
 */
package app.task;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a successful completion to successListener on executor; failed and canceled tasks
 * are ignored. A cleared listener makes both the dispatch
 * and the later call no-ops.
 */
public final class SuccessListenerRegistration<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    @GuardedBy("lock")
    public OnSuccessListener<TResult> successListener;

    public SuccessListenerRegistration(Executor executor, OnSuccessListener<TResult> successListener) {
        this.executor = executor;
        this.successListener = successListener;
    }

    public static OnSuccessListener getSuccessListener(SuccessListenerRegistration registration) {
        return registration.successListener;
    }

    public static Object getLock(SuccessListenerRegistration registration) {
        return registration.lock;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // isSuccessful is false for canceled tasks too, so this one test excludes both failed and
        // canceled tasks.
        if (!task.isSuccessful()) {
            return;
        }
        // The lock is held only for the check, which keeps executor.execute outside it. The
        // notifier checks again under the lock before calling the listener.
        synchronized (lock) {
            if (successListener == null) {
                return;
            }
        }
        executor.execute(new SuccessNotifier(this, task));
    }
}
