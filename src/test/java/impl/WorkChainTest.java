/*
 * Robolectric tests for four helpers. They check that HandlerScheduler runs delayed runnables on
 * the main looper and drops cancelled ones, and that StateEmitter's state and result future follow
 * each updateState. They check that WorkContinuationChain lists its own ids apart from all ids,
 * with parents first, and detects a cycle. A last test checks that enqueue on a real WorkManager
 * stores the work and that a second enqueue returns the same Operation. The tests share no state,
 * apart from the WorkManager that the last test initializes.
 */
package impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkChainTest {
    /**
     * WorkManager builds workers by reflection through the (Context, WorkerParameters)
     * constructor, so this class must stay public and static with that constructor.
     */
    public static class NoopWorker extends Worker {
        public NoopWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * Each call builds a new request with its own random id, so a, b and c in the tests below are
     * distinct.
     */
    static OneTimeWorkRequest request() {
        return OneTimeWorkRequest.from(NoopWorker.class);
    }

    @Test
    public void theSchedulerRunsDelayedWorkOnTheMainThreadAndCancelsIt() {
        HandlerScheduler scheduler = new HandlerScheduler();
        List<String> ran = new ArrayList<>();
        // The runnable records which thread ran it, so the final assertion proves the scheduler
        // posts to the main looper.
        scheduler.scheduleWithDelay(1000, () -> ran.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other"));
        Runnable canceled = () -> ran.add("canceled");
        scheduler.scheduleWithDelay(1000, canceled);
        // Cancelling uses the same Runnable instance that was scheduled; the test expects
        // "canceled" never to appear in the list.
        scheduler.cancel(canceled);
        // Advancing 999 ms stops one millisecond short of the 1000 ms delay, so nothing may have
        // run yet; the next 1 ms reaches the delay exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("main"), ran);
    }

    @Test
    public void theOperationFollowsItsState() throws Exception {
        StateEmitter success = new StateEmitter();
        // The looper is idled before reading, so any state posted to the main thread is settled; a
        // new emitter reads IN_PROGRESS and its result is not yet done.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.IN_PROGRESS, success.getState().getValue());
        assertFalse(success.getResult().isDone());
        success.updateState(Operation.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.SUCCESS, success.getState().getValue());
        assertSame(Operation.SUCCESS, success.getResult().get());

        StateEmitter failure = new StateEmitter();
        IllegalStateException cause = new IllegalStateException("failed");
        // A FAILURE state makes the result future throw ExecutionException whose cause is the very
        // exception passed in.
        failure.updateState(new Operation.State.FAILURE(cause));
        try {
            failure.getResult().get();
            throw new AssertionError("no failure");
        } catch (ExecutionException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void idsComeParentsFirstAndCyclesAreFound() {
        OneTimeWorkRequest a = request(), b = request(), c = request();
        WorkContinuationChain parent = new WorkContinuationChain(null, List.of(a, b));
        // The child chain has parent as its only parent, so getIds holds only c, while allIds
        // lists a and b before c.
        WorkContinuationChain child = new WorkContinuationChain(null, null, androidx.work.ExistingWorkPolicy.KEEP, List.of(c), List.of(parent));
        assertEquals(List.of(c.getStringId()), child.getIds());
        assertEquals(List.of(a.getStringId(), b.getStringId(), c.getStringId()), child.allIds);
        assertFalse(child.hasCycle());
        // This chain lists request a again, which its parent already holds, and that repeat is
        // what hasCycle reports.
        WorkContinuationChain loop = new WorkContinuationChain(null, null, androidx.work.ExistingWorkPolicy.KEEP, List.of(a), List.of(parent));
        assertTrue(loop.hasCycle());
    }

    @Test
    public void enqueueStoresTheWorkOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager must be initialized before WorkManagerImpl.getInstance can return an
        // instance for the chain.
        WorkManager.initialize(context, new Configuration.Builder().build());
        OneTimeWorkRequest work = request();
        WorkContinuationChain chain = new WorkContinuationChain(WorkManagerImpl.getInstance(context), List.of(work));
        Operation operation = chain.enqueue();
        assertSame(Operation.SUCCESS, operation.getResult().get(10, TimeUnit.SECONDS));
        assertTrue(chain.isEnqueued());
        assertNotNull(WorkManager.getInstance(context).getWorkInfoById(work.getId()).get(10, TimeUnit.SECONDS));
        // A chain enqueued a second time returns its first Operation instead of enqueueing the
        // work again.
        assertSame(operation, chain.enqueue());
    }
}
