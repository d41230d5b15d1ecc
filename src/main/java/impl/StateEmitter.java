package impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class StateEmitter implements Operation {

    public final MutableLiveData<Operation.State> state;
    public final SettableFuture<Operation.State.SUCCESS> resultFuture;

    public StateEmitter() {
        state = new MutableLiveData<>();
        resultFuture = SettableFuture.create();
        // No work is enqueued here, set state to IN_PROGRESS
        updateState(Operation.IN_PROGRESS);
    }

    /**
     * Every state goes to state.postValue. SUCCESS completes resultFuture with its value, FAILURE
     * completes it with its throwable, and other states reach only state.
     */
    public void updateState(Operation.State newState) {
        state.postValue(newState);
        if (newState instanceof Operation.State.SUCCESS) {
            resultFuture.set((Operation.State.SUCCESS) newState);
        } else if (newState instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) newState;
            resultFuture.setException(failure.getThrowable());
        }
    }

    @Override
    public LiveData<Operation.State> getState() {
        return state;
    }

    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return resultFuture;
    }
}
