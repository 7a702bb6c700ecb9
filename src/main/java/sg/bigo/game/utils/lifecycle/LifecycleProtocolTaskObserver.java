package sg.bigo.game.utils.lifecycle;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import sg.bigo.game.utils.protocol.ProtocolException;

/**
 * Called when a task has been completed.
 */
public abstract class LifecycleProtocolTaskObserver<T>
        extends LifecycleTaskObserver<T> {

    protected LifecycleProtocolTaskObserver(@NonNull LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * Called when the task has been failed with exception.
     *
     * @param err The error that occurred during the processing the task.
     */
    @UiThread
    public abstract void onFailure(Throwable err);

    /**
     * This method is final. Subclasses receive ProtocolException failures through onProtocolError
     * with its code and message, and every other failure through onFailure.
     */
    @Override
    public final void onError(Throwable err) {
        if (err instanceof ProtocolException) {
            ProtocolException pe = (ProtocolException) err;
            onProtocolError(pe.getErrorCode(), pe.getMessage());
        } else {
            onFailure(err);
        }
    }

    /**
     * Called when the task has been failed with a protocol exception.
     *
     * @param errCode  The error code that occurred while taking the task protocol.
     * @param errorMsg The error message that occurred while taking the task protocol.
     */
    @UiThread
    public abstract void onProtocolError(int errCode, @Nullable String errorMsg);
}
