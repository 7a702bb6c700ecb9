/*
 * Contract for a crash record that flattens itself into a StepHashMap of string keys and values.
 */
package sg.bigo.crashreporter.info;

import sg.bigo.crashreporter.base.StepHashMap;

public interface CrashInfo {
    StepHashMap<String, String> toMap();
}
