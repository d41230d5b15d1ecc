/*
 * Links a continuation that returns a Task to a completion source. When the source task completes,
 * onComplete posts a ContinuationRunnable holding this forwarder and that task to executor, and
 * the static getters expose continuation and completionSource to it. The listener methods are
 * typed for TContinuationResult, the result type of the Task the continuation returns. They copy
 * that task's success, failure or cancellation into completionSource.
 */
package app.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinuationForwarder<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, OnCompleteListener {

    public final Executor executor;

    public final Continuation<TResult, Task<TContinuationResult>> continuation;

    public final TaskCompletionSource<TContinuationResult> completionSource;

    public ContinuationForwarder(Executor executor,
                                 Continuation<TResult, Task<TContinuationResult>> continuation,
                                 TaskCompletionSource<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    public static Continuation getContinuation(ContinuationForwarder forwarder) {
        return forwarder.continuation;
    }

    public static TaskCompletionSource getCompletionSource(ContinuationForwarder forwarder) {
        return forwarder.completionSource;
    }

    /**
     * Together with onFailure and onCanceled, each possible outcome maps to one completionSource
     * call: setResult, setException or cancel.
     */
    @Override
    public final void onSuccess(TContinuationResult result) {
        completionSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        completionSource.cancel();
    }

    /**
     * Takes the raw Task type, so any completed task is accepted and passed on unchanged.
     */
    @Override
    public final void onComplete(Task task) {
        executor.execute(new ContinuationRunnable(this, task));
    }
}
