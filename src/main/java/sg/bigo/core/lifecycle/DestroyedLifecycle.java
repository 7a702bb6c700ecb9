/*
 * Lifecycle fixed in the DESTROYED state. LifecycleComponent returns it once its weakly held real
 * lifecycle has been collected.
 */
package sg.bigo.core.lifecycle;

import android.annotation.SuppressLint;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;

/**
 * Lifecycle used once the real one is gone; it is always destroyed.
 */
final class DestroyedLifecycle extends Lifecycle {
    /**
     * A generic observer added here is told ON_DESTROY at once, with a null owner, so it runs its
     * teardown instead of waiting. Other observer types are ignored.
     */
    @SuppressLint("RestrictedApi") @Override public void addObserver(@NonNull LifecycleObserver observer) {
        if (observer instanceof GenericLifecycleObserver) {
            ((GenericLifecycleObserver) observer).onStateChanged(null, Event.ON_DESTROY);
        }
    }

    /**
     * Nothing to remove, since addObserver never stores an observer.
     */
    @Override public void removeObserver(@NonNull LifecycleObserver observer) {
    }

    @NonNull @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.DESTROYED;
    }
}
