package sg.bigo.core.component;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

import sg.bigo.core.component.bus.EventPoster;
import sg.bigo.core.component.store.ComponentAccess;
import sg.bigo.core.component.wrapper.Wrapper;

/**
 * BaseActivity owns the helper and BaseFragment borrows its activity's, so on a fragment every
 * getter except getLifecycle() can return null.
 */
public interface ComponentHost<W extends Wrapper> {

    /**
     * get ComponentHelper this is the actually operation instance hold by activity/fragment
     */
    ComponentHelper getComponentHelp();

    /**
     * getLifecycle
     */
    @NonNull Lifecycle getLifecycle();

    /**
     * get instance that implement {@link ComponentAccess}
     */
    ComponentAccess getComponent();

    /**
     * get instance that implement {@link EventPoster}. We can use it to post a Event.
     * {@link sg.bigo.core.component.bus.Event}
     */
    EventPoster getPostComponentBus();

    /**
     * Wrapper implement for Host
     */
    W getWrapper();
}
