/*
 * Null-tolerant emptiness checks: null counts as empty for collections, maps and SparseArrays, so
 * callers need no separate null test.
 */
package sg.bigo.common;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }
}
