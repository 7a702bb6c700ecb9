package sg.bigo.core.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import sg.bigo.core.component.AbstractComponent;

/**
 * Help <br/> This class can let you 'Extend' this Component use {@link AbstractComponent},
 * otherwise use LifecycleComponent <br/>
 * <p>When a component need use Lifecycle methods, we must call {@link
 * LifecycleComponent#observeLifecycle()} on constructor method.</p>
 */
public abstract class LifecycleComponent implements GenericLifecycleObserver, LifecycleOwner {
    /**
     * Held weakly so a component does not keep its host's Lifecycle reachable.
     */
    private final WeakReference<Lifecycle> lifecycleRef;

    public LifecycleComponent(Lifecycle lifecycle) {
        this.lifecycleRef = new WeakReference<>(lifecycle);
    }

    /**
     * <p>开始监听Lifecycle，并以调用方需要的类型返回当前Component <b>类型检查警告忽略</b></p>
     */
    @SuppressWarnings("unchecked") public <T extends AbstractComponent> T observe() {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result.
        observeLifecycle();
        return (T) this;
    }

    /**
     * Same as {@link #observe()}, under the names the hosts call it by.
     */
    public <T extends AbstractComponent> T attach() { return observe(); }

    public <T extends AbstractComponent> T create() { return observe(); }

    /**
     * observe Lifecycle <p>if a Component that need use Lifecycle methods, call this method
     * on constructor method.</p>
     */
    protected void observeLifecycle() {
        // Once the real lifecycle is gone, this adds to a DestroyedLifecycle, which delivers
        // ON_DESTROY at once.
        getLifecycle().addObserver(this);
    }

    /**
     * Never returns null. After the reference is cleared or collected, each call returns a new
     * DestroyedLifecycle.
     */
    @Override public final Lifecycle getLifecycle() {
        Lifecycle lifecycle = lifecycleRef.get();
        if (lifecycle == null) {
            lifecycle = createDestroyedLifecycle();
        }
        return lifecycle;
    }

    @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        switch (event) {
            case ON_DESTROY:
                //在该Component onDestroy时立即取消注册
                getLifecycle().removeObserver(this);
                // After clearing, getLifecycle() returns a DestroyedLifecycle, so a later
                // observeLifecycle() gets ON_DESTROY straight away.
                lifecycleRef.clear();
                break;
        }
    }

    private static Lifecycle createDestroyedLifecycle() {
        return new DestroyedLifecycle();
    }
}
