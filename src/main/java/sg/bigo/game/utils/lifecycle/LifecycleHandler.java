/*
 * A Handler tied to a LifecycleOwner. It registers itself as an observer when constructed and
 * stops work once the owner is destroyed, both by refusing new messages and by clearing queued
 * ones.
 */
package sg.bigo.game.utils.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

public class LifecycleHandler
        extends Handler implements GenericLifecycleObserver {

    private LifecycleOwner lifecycleOwner;

    public LifecycleHandler(@NonNull LifecycleOwner lifecycleOwner, Looper looper) {
        super(looper);
        lifecycleOwner.getLifecycle().addObserver(this);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A null token matches every entry, so all queued callbacks and messages are removed.
            removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Messages are dropped once the owner is destroyed.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return false;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
