/*
 * Rebuilds a WorkContinuationChain and its parents as WorkManager's WorkContinuationImpl tree,
 * runs WorkManager's own EnqueueRunnable on it and blocks until that operation has a result. Only
 * after that are the chain and its ancestors marked enqueued and SUCCESS posted to the
 * StateEmitter that getOperation exposes. A cycle, a failed enqueue or any other throwable posts a
 * FAILURE state instead.
 */
package enqueue;

import androidx.work.Operation;
import androidx.work.impl.WorkContinuationImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import impl.StateEmitter;
import impl.WorkContinuationChain;

/**
 * Hands a WorkContinuationChain to WorkManager's own enqueue, which stores and schedules its work,
 * and reports the outcome through its Operation.
 */
public class EnqueueRunnable implements Runnable {
    public final WorkContinuationChain chain;
    /**
     * Each run posts one final state here, success or failure, which callers watch through
     * getOperation.
     */
    public final StateEmitter operation = new StateEmitter();

    public EnqueueRunnable(WorkContinuationChain chain) {
        this.chain = chain;
    }

    public Operation getOperation() {
        return operation;
    }

    @Override
    public void run() {
        try {
            // Checked before conversion, because the recursion below follows parent links and
            // would never end on a cycle.
            if (chain.hasCycle()) {
                throw new IllegalStateException("WorkContinuation has cycles (" + chain.getIds() + ")");
            }
            androidx.work.impl.utils.EnqueueRunnable enqueue = new androidx.work.impl.utils.EnqueueRunnable(toWorkContinuation(chain));
            enqueue.run();
            // Blocks this thread until WorkManager's enqueue has finished; a failure arrives
            // wrapped in ExecutionException, and the catch below reports its cause rather than the
            // wrapper.
            enqueue.getOperation().getResult().get();
            // Runs only after a successful enqueue, so a failed attempt leaves every chain
            // unmarked.
            markEnqueued(chain);
            operation.updateState(Operation.SUCCESS);
        } catch (ExecutionException e) {
            operation.updateState(new Operation.State.FAILURE(e.getCause()));
        } catch (Throwable t) {
            operation.updateState(new Operation.State.FAILURE(t));
        }
    }

    /**
     * Converts parents first, recursively; a null parent list stays null rather than becoming
     * empty, and each chain's enqueued flag is carried over.
     */
    public static WorkContinuationImpl toWorkContinuation(WorkContinuationChain chain) {
        List<WorkContinuationImpl> parents = null;
        if (chain.getParents() != null) {
            parents = new ArrayList<>();
            for (WorkContinuationChain parent : chain.getParents()) {
                parents.add(toWorkContinuation(parent));
            }
        }
        WorkContinuationImpl continuation = new WorkContinuationImpl(chain.getWorkManagerImpl(), chain.getName(),
                chain.getExistingWorkPolicy(), chain.getWork(), parents);
        if (chain.isEnqueued()) {
            continuation.markEnqueued();
        }
        return continuation;
    }

    /**
     * Walks the same parent links as the conversion, so a parent reached through several branches
     * is marked once per path.
     */
    public static void markEnqueued(WorkContinuationChain chain) {
        chain.markEnqueued();
        if (chain.getParents() != null) {
            for (WorkContinuationChain parent : chain.getParents()) {
                markEnqueued(parent);
            }
        }
    }
}
