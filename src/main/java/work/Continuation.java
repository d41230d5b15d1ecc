package work;

import androidx.work.Operation;

/**
 * A chain of work that can be handed to WorkManager.
 */
public abstract class Continuation {
    public abstract Operation enqueue();
}
