package sg.bigo.game.utils.lifecycle;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.CancellationException;

import sg.bigo.common.MainThreadUtils;

/**
 * Converts a finished task into a single onSuccess or onError call. Cancellation is reported as
 * CancellationException.
 */
public abstract class TaskObserver<T> implements Continuation {

    /**
     * When this is false, the callbacks run on the thread that invokes the continuation.
     */
    private boolean postToMain;

    public TaskObserver() {
        this(false);
    }

    public TaskObserver(boolean postToMain) {
        this.postToMain = postToMain;
    }

    public Void continueWith(Task<T> task) {
        if (postToMain) {
            // The task is captured now, and delivery happens later on the main thread.
            MainThreadUtils.runOnMainThread(() -> deliverResult(task));
        } else {
            deliverResult(task);
        }
        return null;
    }

    private void deliverResult(Task<T> task) {
        if (task == null) {
            onError(new Exception("task is null"));
        } else if (task.isFaulted()) {
            onError(task.getError());
        } else if (task.isCancelled()) {
            onError(new CancellationException());
        } else {
            // A failure inside onSuccess is reported through onError. An exception from onError
            // itself escapes from then.
            try {
                onSuccess(task.getResult());
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        return continueWith(task);
    }


    /**
     * Called when the task has been done successfully.
     *
     * @param result the task result
     */
    public abstract void onSuccess(T result);

    /**
     * Called when the task has been failed with exception.
     *
     * @param err The error that occurred during the processing the task.
     */
    public abstract void onError(Throwable err);
}
