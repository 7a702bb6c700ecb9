/*
 * Per-host map from string keys to arbitrary objects, serving as both the ComponentAccess and the
 * ComponentStore handed to components.
 */
package sg.bigo.core.component.store;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 对所有{@link sg.bigo.core.component.AbstractComponent}统一提供本地类方法存储与访问
 */
public final class ComponentMap implements ComponentAccess, ComponentStore {
    private final Map<String, Object> values;

    public ComponentMap() {
        values = new ArrayMap<>();
    }
}
