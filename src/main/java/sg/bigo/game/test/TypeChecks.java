/*
 * Classifies a type string by text alone: a data type ends with "data", while list and map types
 * start with those words. Empty or null strings match none of them.
 */
package sg.bigo.game.test;

import android.text.TextUtils;

public class TypeChecks {
    public static boolean isDataType(String type) {
        return !TextUtils.isEmpty(type) && type.endsWith("data");
    }

    public static boolean isListType(String type) {
        return !TextUtils.isEmpty(type) && type.startsWith("list");
    }

    public static boolean isMapType(String type) {
        return !TextUtils.isEmpty(type) && type.startsWith("map");
    }
}
