/*
 * Holds one host's shared state: a fresh ComponentBus and ComponentMap created in the constructor,
 * plus the host's wrapper. Each getter returns its object unchanged, so every component of the
 * host sees the same bus and store.
 */
package sg.bigo.core.component;

import android.support.annotation.NonNull;

import sg.bigo.core.component.bus.ComponentBus;
import sg.bigo.core.component.store.ComponentMap;
import sg.bigo.core.component.wrapper.Wrapper;

public final class ComponentHelperImpl<W extends Wrapper> implements ComponentHelper {
    /**
     * 一个{@link ComponentMap}对象.<br> 该实现了本地存储与 {@link sg.bigo.core.component.store.ComponentAccess}的类
     */
    @NonNull private final ComponentMap store;

    /**
     * 一个 {@link ComponentBus}对象.<br> 该实现了事件的分发与监听[发布订阅模式]
     */
    @NonNull private final ComponentBus bus;
    /**
     * 当前Host的Wrapper对象
     */
    @NonNull private W wrapper;

    @SuppressWarnings("unchecked") public ComponentHelperImpl(@NonNull W wrapper) {
        bus = new ComponentBus();
        store = new ComponentMap();
        this.wrapper = wrapper;
    }

    @Override @NonNull public final ComponentMap getStore() {
        return store;
    }

    /**
     * The same wrapper instance is returned for the helper's whole life, because this class never
     * reassigns the field.
     */
    @Override @NonNull public final W getWrapper() {
        return wrapper;
    }

    @Override @NonNull public final ComponentBus getBus() {
        return bus;
    }
}
