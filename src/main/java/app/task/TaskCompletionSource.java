/*
 * Extends the Play services TaskCompletionSource with a cancellation token of its own, so cancel()
 * cancels the task it produced.
 */
package app.task;

import com.google.android.gms.tasks.CancellationTokenSource;

/**
 * A TaskCompletionSource whose task can also be canceled.
 */
public class TaskCompletionSource<TResult> extends com.google.android.gms.tasks.TaskCompletionSource<TResult> {
    private final CancellationTokenSource cancellationSource;

    public TaskCompletionSource() {
        this(new CancellationTokenSource());
    }

    private TaskCompletionSource(CancellationTokenSource cancellationSource) {
        // The token has to reach the super constructor; canceling it then cancels the task unless
        // the task is already complete.
        super(cancellationSource.getToken());
        this.cancellationSource = cancellationSource;
    }

    public void cancel() {
        cancellationSource.cancel();
    }
}
