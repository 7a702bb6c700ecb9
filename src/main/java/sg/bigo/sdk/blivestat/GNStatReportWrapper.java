/*
 * Event builder backed by a string HashMap: callers add pairs, then hand the whole map to the
 * SdkContextHolder singleton as a deferred or immediate report under a module name.
 */
package sg.bigo.sdk.blivestat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GNStatReportWrapper extends HashMap<String, String> implements StatReporter {
    @Override
    public StatReporter putData(String key, String value) {
        // Empty or null keys and null values are dropped without error, so the call chain keeps
        // going.
        if (!(TextUtils.isEmpty(key) || value == null)) {
            put(key, value);
        }
        return this;
    }

    public StatReporter putMap(Map<String, String> map) {
        // Unlike putData, this copies every entry without filtering.
        if (map != null) {
            putAll(map);
        }
        return this;
    }

    @Override
    public void reportDefer(String module) {
        // Nothing is sent when the module name is empty or the map has no entries.
        if (!TextUtils.isEmpty(module) && size() > 0) {
            SdkContextHolder.getInstance().reportEvent(module, this);
        }
    }

    @Override
    public void reportImmediately(String module) {
        if (!TextUtils.isEmpty(module) && size() > 0) {
            SdkContextHolder.getInstance().reportImmediately(module, this);
        }
    }
}
