/*
 * Builds the report map for a native crash, known only by a thread name. When a name is given,
 * CrashUtils looks up a live Java thread with that name. That thread's state and its stack at
 * report time are added.
 */
package sg.bigo.crashreporter.info;

import android.text.TextUtils;

import java.util.Map;

import sg.bigo.crashreporter.CrashUtils;
import sg.bigo.crashreporter.base.StepHashMap;

public class NativeCrashInfo implements CrashInfo {
    public Map<String, String> extras;
    public String threadName;

    @Override // sg.bigo.crashreporter.info.CrashInfo
    public StepHashMap<String, String> toMap() {
        StepHashMap<String, String> stepHashMap;
        Map<String, String> map = this.extras;
        if (map == null || map.isEmpty()) {
            stepHashMap = new StepHashMap<>();
        } else {
            stepHashMap = new StepHashMap<>(this.extras);
        }
        stepHashMap.put("crash_type", "native");
        stepHashMap.put("crash_exception_name", "native");
        // A null or empty name records "native" as the thread name and skips the thread lookup.
        if (!TextUtils.isEmpty(this.threadName)) {
            stepHashMap.put("crash_thread_name", this.threadName);
            Thread findThread = CrashUtils.findThread(this.threadName);
            // If no thread with that name is found, only the name is recorded, with no state,
            // stack or tag.
            if (findThread != null) {
                stepHashMap.put("crash_thread_state", findThread.getState().name());
                stepHashMap.put("crash_thread_stack", CrashUtils.stackToString(findThread.getStackTrace()));
                stepHashMap.put("crash_thread_tag", CrashUtils.stackTag(findThread.getStackTrace()));
            }
        } else {
            stepHashMap.put("crash_thread_name", "native");
        }
        return stepHashMap;
    }
}
