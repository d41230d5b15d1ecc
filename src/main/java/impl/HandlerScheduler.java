/*
 * Runs WorkManager runnables on the main thread through one Handler. cancel removes pending posts
 * of the same Runnable instance.
 */
package impl;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;
import androidx.work.RunnableScheduler;

/** Basic implementation of {@link RunnableScheduler} that posts to the main thread. */
public class HandlerScheduler implements RunnableScheduler {

    public final Handler handler;

    public HandlerScheduler() {
        // createAsync makes posts asynchronous, so main-looper sync barriers don't hold them back.
        this.handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    @Override
    public void scheduleWithDelay(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
