/*
 * Base class for components that live inside a ComponentHost. The constructor takes the host's
 * lifecycle and copies the host's bus, store and wrapper into fields, and lifecycle callbacks then
 * drive registration. On ON_CREATE the component runs its subclass setup hooks, attaches to the
 * shared store and registers on the bus for its events. On ON_DESTROY it unregisters and then
 * detaches. Callbacks arrive only after observe(), attach() or create() adds the component as an
 * observer, so constructing it alone registers nothing.
 */
package sg.bigo.core.component;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.Log;

import sg.bigo.common.AppState;
import sg.bigo.common.Preconditions;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.bus.EventListener;
import sg.bigo.core.component.bus.EventPoster;
import sg.bigo.core.component.bus.EventRegistry;
import sg.bigo.core.component.store.ComponentAccess;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.core.component.wrapper.Wrapper;
import sg.bigo.core.lifecycle.LifecycleComponent;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * component implement
 *
 * @see LifecycleComponent implement of state :{@link LifecycleComponent#getLifecycle()} {@link
 * LifecycleComponent#observeLifecycle()} {@link LifecycleComponent#observe()}
 */
public abstract class AbstractComponent<T extends Presenter, E extends Event, W extends Wrapper>
        extends LifecycleComponent implements EventListener<E> {
    @NonNull protected EventPoster postBus;
    @NonNull protected ComponentAccess component;
    private EventRegistry busRegistry;
    private ComponentStore componentStore;

    @NonNull public W wrapper;
    /**
     * The same object as wrapper, under the name some components read it by.
     */
    @NonNull public W host;

    /**
     * The host's lifecycle is handed to LifecycleComponent, which holds it only weakly. bind runs
     * afterwards and needs the host to supply a helper; BaseActivity creates one on demand.
     */
    public AbstractComponent(@NonNull ComponentHost host) {
        super(host.getLifecycle());
        bind(host);
    }

    /**
     * Final, so subclasses cannot bypass the base handling. The superclass runs first, so on
     * ON_DESTROY the observer is removed and the lifecycle reference cleared before onDestroy
     * unregisters and detaches.
     */
    @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        super.onStateChanged(owner, event);
        switch (event) {
            case ON_CREATE:
                // ON_CREATE maps to onItemClick, which holds the create-time setup.
                onItemClick(owner);
                break;
            case ON_START:
                onStart2(owner);
                break;
            case ON_RESUME:
                onResume(owner);
                break;
            case ON_PAUSE:
                onPause(owner);
                break;
            case ON_STOP:
                onStop(owner);
                break;
            case ON_DESTROY:
                onDestroy(owner);
                break;
        }
    }

    /**
     * 创建一个Component时必须提供一个实现ComponentHost的类
     */
    private void bind(@NonNull ComponentHost host) {
        // For BaseActivity hosts, postBus and busRegistry are the same ComponentBus, so events
        // this component posts also reach itself if it listens for them.
        Preconditions.requireNonNull(host);
        postBus = host.getPostComponentBus();
        busRegistry = host.getComponentHelp().getBus();
        component = host.getComponent();
        componentStore = host.getComponentHelp().getStore();
        wrapper = host.getComponentHelp().getWrapper();
        this.host = wrapper;
    }

    /**
     * Order matters: the subclass hooks run before attachStore and register, so the component is
     * prepared before it can be reached through the store or receive events.
     */
    @CallSuper protected void onItemClick(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onCreate = " + owner + " -->" + getClass().getSimpleName());
        }
        // Abstract hook declared below. It is separate from LifecycleComponent's private static
        // method of the same name.
        createDestroyedLifecycle();
        prepareComponent();
        attachStore(componentStore);
        // register reads getEvents() only at this moment; events the component reports later are
        // not subscribed.
        busRegistry.register(this);
    }

    /**
     * This and the next three callbacks only log in debug mode; subclasses that override them must
     * still call super.
     */
    @CallSuper protected void onStart2(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onStart= " + owner + " -->" + getClass().getSimpleName());
        }
    }

    @CallSuper protected void onResume(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onResume= " + owner + " -->" + getClass().getSimpleName());
        }
    }

    @CallSuper protected void onPause(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onPause= " + owner + " -->" + getClass().getSimpleName());
        }
    }

    @CallSuper protected void onStop(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onStop= " + owner + " -->" + getClass().getSimpleName());
        }
    }

    @CallSuper protected void onDestroy(LifecycleOwner owner) {
        if (AppState.isDebugMode()) {
            Log.i("LifecycleComponent",
                    "onDestroy= " + owner + " -->" + getClass().getSimpleName());
        }
        // Unregistering first stops event delivery before the component leaves the store.
        busRegistry.unregister(this);
        detachStore(componentStore);
    }

    public abstract void prepareComponent();

    public abstract void detachStore(@NonNull ComponentStore store);

    public abstract void createDestroyedLifecycle();

    public abstract void attachStore(@NonNull ComponentStore store);
}
