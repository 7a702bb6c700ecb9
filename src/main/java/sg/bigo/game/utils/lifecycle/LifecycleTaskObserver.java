/*
 * Receives a bolts Task result and hands it to onSuccess or onError on the main thread, but only
 * while the LifecycleOwner is at least STARTED. setTask, reached directly or through then as a
 * Continuation, stores the task and marks it pending. deliverResult then runs at once and again on
 * each ON_START, and it clears the pending flag, so each stored task is reported at most once.
 */
package sg.bigo.game.utils.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.CancellationException;

import sg.bigo.common.MainThreadUtils;

public abstract class LifecycleTaskObserver<T>
        implements GenericLifecycleObserver, Continuation {

    private LifecycleOwner lifecycleOwner;
    /**
     * Volatile because setTask may run on a task thread while deliverResult reads the flag on the
     * main thread.
     */
    private volatile boolean taskPending;
    private Task<T> task;

    protected LifecycleTaskObserver(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    public final Void setTask(Task<T> task) {
        // A second setTask before delivery replaces the first, so only the latest task is
        // reported.
        this.task = task;
        taskPending = true;
        MainThreadUtils.runOnMainThread(() -> deliverResult());
        return null;
    }

    // Delivers the pending result only while the owner is at least started.
    private void deliverResult() {
        if (!taskPending || !lifecycleOwner.getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        taskPending = false;
        Task<T> task = this.task;
        if (task == null) {
            onError(new Exception("task is null"));
        } else if (task.isFaulted()) {
            onError(task.getError());
        } else if (task.isCancelled()) {
            onError(new CancellationException());
        } else {
            // An exception thrown by onSuccess is passed to onError instead of escaping.
            try {
                onSuccess(task.getResult());
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        return setTask(task);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            deliverResult();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // No ON_START can arrive after destruction, so a result that is still pending is never
            // delivered.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Called when the task has been done successfully.
     *
     * @param result the task result
     */
    @UiThread
    public abstract void onSuccess(T result);

    /**
     * Called when the task has been failed with exception.
     *
     * @param err The error that occurred during the processing the task.
     */
    @UiThread
    public abstract void onError(Throwable err);

}
