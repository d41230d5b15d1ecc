/*
 * Tests the listener registrations and ContinuationForwarder, which attach to Play services Tasks
 * as completion listeners and pass work on to an executor. The direct executor runs work at once.
 * queued::add parks it in the queued list, so a test can act before running it.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class TaskListenersTest {
    final List<String> heard = new ArrayList<>();
    final List<Runnable> queued = new ArrayList<>();
    final Executor direct = Runnable::run;

    /** A task with all three registrations attached, on the given executor. */
    TaskCompletionSource<String> watched(Executor executor) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Task<String> task = source.getTask();
        // Every registration is added with the direct executor and forwards through its own
        // executor to its callback only when the outcome matches its kind.
        task.addOnCompleteListener(direct, new SuccessListenerRegistration<String>(executor, result -> heard.add("success " + result)));
        task.addOnCompleteListener(direct, new FailureListenerRegistration<String>(executor, e -> heard.add("failure " + e.getMessage())));
        task.addOnCompleteListener(direct, new CancelListenerRegistration<String>(executor, () -> heard.add("canceled")));
        return source;
    }

    @Test
    public void eachOutcomeReachesOnlyItsListener() {
        watched(direct).setResult("done");
        watched(direct).setException(new IllegalStateException("boom"));
        watched(direct).cancel();
        // Runs anything posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Three tasks, each settled a different way, give one entry each, heard only by the
        // matching registration.
        assertEquals(List.of("success done", "failure boom", "canceled"), heard);
    }

    @Test
    public void aListenerClearedBeforeItsNotifierRunsIsNotCalled() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // With queued::add as executor, the success notification waits in queued instead of
        // running.
        SuccessListenerRegistration<String> registration = new SuccessListenerRegistration<>(queued::add, result -> heard.add(result));
        source.getTask().addOnCompleteListener(direct, registration);
        source.setResult("late");
        assertEquals(1, queued.size());
        // Clearing the field before the parked runnable runs must drop the callback, so the
        // runnable reads the field when it runs, not when it was queued.
        registration.successListener = null;
        queued.get(0).run();
        assertTrue(heard.isEmpty());
    }

    /** The task that a ContinuationForwarder completes after the given continuation ran on "done". */
    Task<String> continued(Continuation<String, Task<String>> continuation) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // The forwarder runs the continuation on the queued executor and settles its own
        // TaskCompletionSource from the Task the continuation returns.
        ContinuationForwarder<String, String> forwarder = new ContinuationForwarder<>(queued::add, continuation, new TaskCompletionSource<>());
        source.getTask().addOnCompleteListener(direct, forwarder);
        source.setResult("done");
        assertEquals(1, queued.size());
        // Runs the parked continuation, then idles the main looper so that callbacks posted there
        // finish before the result task is read.
        queued.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        return forwarder.completionSource.getTask();
    }

    @Test
    public void aContinuationCopiesTheContinuedTaskOutcome() {
        // Result, exception and cancellation of the returned Task are each copied to the forwarded
        // task.
        assertEquals("done!", continued(task -> Tasks.forResult(task.getResult() + "!")).getResult());
        assertEquals("no", continued(task -> Tasks.forException(new IllegalStateException("no"))).getException().getMessage());
        assertTrue(continued(task -> Tasks.forCanceled()).isCanceled());
        // A thrown exception fails the forwarded task with that exception, while a
        // RuntimeExecutionException is unwrapped to its cause.
        assertEquals("thrown", continued(task -> {
            throw new IllegalArgumentException("thrown");
        }).getException().getMessage());
        assertEquals("cause", continued(task -> {
            throw new RuntimeExecutionException(new IllegalStateException("cause"));
        }).getException().getMessage());
        // A null Task fails the forwarded task with this message.
        assertEquals("Continuation returned null", continued(task -> null).getException().getMessage());
    }
}
