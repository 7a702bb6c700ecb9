package sg.bigo.core.component;

import android.support.annotation.NonNull;

import sg.bigo.core.component.bus.ComponentBus;
import sg.bigo.core.component.store.ComponentMap;
import sg.bigo.core.component.wrapper.Wrapper;

/**
 * One per host. getBus() and getStore() must return the same instances on every call, because
 * components register at create and undo it at destroy.
 */
public interface ComponentHelper {

    /**
     * if we do not want extent {@link AbstractComponent} to use, we can use this alternative<br> we
     * need get an instance {@link ComponentBus} to post a Event or register a listener.
     */
    @NonNull ComponentBus getBus();

    /**
     * get a object that implement {@link ComponentMap}{@link sg.bigo.core.component.store.ComponentAccess}
     * who will access the {@link AbstractComponent}
     */
    @NonNull ComponentMap getStore();

    /**
     * get the wrapper object held by the host
     */
    @NonNull <W extends Wrapper> W getWrapper();
}
