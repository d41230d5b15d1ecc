package impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Logger;
import androidx.work.Operation;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import enqueue.EnqueueRunnable;
import work.Continuation;

/**
 * The container for chains of {@link WorkRequest}s that are enqueued
 * with WorkManager.
 */
public class WorkContinuationChain extends Continuation {

    public static final String TAG = Logger.tagWithPrefix("WorkContinuationImpl");

    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final ExistingWorkPolicy existingWorkPolicy;
    public final List<? extends WorkRequest> work;
    public final List<String> ids;
    public final List<String> allIds;
    public final List<WorkContinuationChain> parents;
    public boolean enqueued;
    public Operation operation;

    public WorkContinuationChain(WorkManagerImpl workManagerImpl,
                                 List<? extends WorkRequest> work) {
        // Defaults to a null name, ExistingWorkPolicy.KEEP and no parents.
        this(workManagerImpl, null, ExistingWorkPolicy.KEEP, work, null);
    }

    public WorkContinuationChain(WorkManagerImpl workManagerImpl, String name,
                                 ExistingWorkPolicy existingWorkPolicy, List<? extends WorkRequest> work,
                                 List<WorkContinuationChain> parents) {

        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.existingWorkPolicy = existingWorkPolicy;
        this.work = work;
        this.parents = parents;
        // ids holds only this chain's own work, in list order. allIds holds every parent's allIds
        // first, then the own ids, with no de-duplication.
        this.ids = new ArrayList<>(work.size());
        this.allIds = new ArrayList<>();
        if (parents != null) {
            for (WorkContinuationChain parent : parents) {
                allIds.addAll(parent.allIds);
            }
        }

        for (int i = 0; i < work.size(); i++) {
            String id = work.get(i).getStringId();
            ids.add(id);
            allIds.add(id);
        }
    }

    /**
     * Depth-first walk up through the parents. visited holds the ids on the current path, and a
     * cycle means an immediate parent's id is already on that path.
     */
    public static boolean containsCycle(
            WorkContinuationChain continuation,
            Set<String> visited) {

        visited.addAll(continuation.getIds());
        // Holds only the direct parents' own ids, not their ancestors'.
        Set<String> prerequisiteIds = collectParentIds(continuation);
        for (String id : visited) {
            if (prerequisiteIds.contains(id)) {
                return true;
            }
        }

        List<WorkContinuationChain> parents = continuation.getParents();
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuationChain parent : parents) {
                if (containsCycle(parent, visited)) {
                    return true;
                }
            }
        }
        // Own ids are removed on the way back, so sibling branches that share an ancestor are not
        // reported as cycles.
        visited.removeAll(continuation.getIds());
        return false;
    }

    public static Set<String> collectParentIds(WorkContinuationChain continuation) {
        Set<String> ids = new HashSet<>();
        List<WorkContinuationChain> parents = continuation.getParents();
        if (parents != null && !parents.isEmpty()) {
            for (WorkContinuationChain parent : parents) {
                ids.addAll(parent.getIds());
            }
        }
        return ids;
    }

    /**
     * Enqueues this chain unless it has already been enqueued; otherwise logs the ids.
     *
     * @return The {@link Operation} of the enqueue
     */
    public Operation enqueue() {
        // enqueued is not set here; it changes only through markEnqueued. Once it is set, this
        // returns the operation stored by an earlier call, which is null if there was none.
        if (!enqueued) {
            EnqueueRunnable runnable = new EnqueueRunnable(this);
            workManagerImpl.getWorkTaskExecutor().executeOnBackgroundThread(runnable);
            // The operation is read right after handing the runnable to the executor, so the work
            // may not have run yet.
            operation = runnable.getOperation();
        } else {
            Logger.get().warning(TAG, String.format("Already enqueued work ids (%s)",
                    TextUtils.join(", ", ids)));
        }
        return operation;
    }

    /**
     * @return The existing work policy
     */
    public ExistingWorkPolicy getExistingWorkPolicy() {
        return existingWorkPolicy;
    }

    /**
     * @return A list of string identifiers for work contained in this chain
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * @return The unique work name associated with this chain; null if one does not exist
     */
    public String getName() {
        return name;
    }

    /**
     * @return The parent {@link WorkContinuationChain}s of this chain. The list
     * can be null, empty, or non-empty.
     */
    public List<WorkContinuationChain> getParents() {
        return parents;
    }

    /**
     * @return The list of {@link WorkRequest}s associated with this chain
     */
    public List<? extends WorkRequest> getWork() {
        return work;
    }

    public WorkManagerImpl getWorkManagerImpl() {
        return workManagerImpl;
    }

    /**
     * Determines if work contained in this {@link WorkContinuationChain} would create cycles if
     * enqueued.
     *
     * @return {@code true} if a cycle has been detected
     */
    public boolean hasCycle() {
        // A fresh set is used for each check, so earlier walks cannot leave ids behind.
        return containsCycle(this, new HashSet<>());
    }

    /**
     * @return {@code true} if this chain has been marked as enqueued
     */
    public boolean isEnqueued() {
        return enqueued;
    }

    /**
     * Marks a chain as being enqueued.
     */
    public void markEnqueued() {
        enqueued = true;
    }
}
