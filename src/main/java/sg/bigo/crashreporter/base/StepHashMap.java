package sg.bigo.crashreporter.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its keys in the order they were first put, so a crash report lists them in
 * the order they were added.
 */
public class StepHashMap<K, V> extends LinkedHashMap<K, V> {
    public StepHashMap() {
    }

    public StepHashMap(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
