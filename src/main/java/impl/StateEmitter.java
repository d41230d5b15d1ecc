package impl;

import androidx.lifecycle.q_2;

import concurrent.Subject;
import work.Operation;

public class StateEmitter implements Operation {

    public final androidx.lifecycle.q_2<Operation.State> state;
    public final Subject<Operation.State.Success> subject;

    public StateEmitter() {
        state = new q_2<>();
        subject = Subject.create();
        // No work is enqueued here, set state to IN_PROGRESS
        updateState(Operation.IN_PROGRESS);
    }

    /**
     * Every state goes to state.h. Success completes the subject with its value, Failure completes
     * it with its throwable, and other states reach only state.
     */
    public void updateState(Operation.State argState) {
        state.h(argState);
        if (argState instanceof Operation.State.Success) {
            subject.set((Operation.State.Success) argState);
        } else if (argState instanceof Operation.State.Failure) {
            Operation.State.Failure failure = (Operation.State.Failure) argState;
            subject.setException(failure.getThrowable());
        }
    }

}
