// Stands in for AndroidX collection's ArrayMap (not served): Firebase's RemoteMessage builds the
// data map of a message in one.
package androidx.collection;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
