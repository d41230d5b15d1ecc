package impl;

import android.os.Handler;
import android.os.Looper;

import handler.HandlerFactory;
import work.TaskExecutor;

/** Basic implementation of {@link TaskExecutor} that posts to the main thread. */
public class HandlerScheduler implements TaskExecutor {

    public final Handler handler;

    public HandlerScheduler() {
        // Bound to the main looper, so posted runnables always run on the main thread, whatever
        // thread posts them.
        this.handler = HandlerFactory.create(Looper.getMainLooper());
    }

    @Override
    public void postDelayed(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
