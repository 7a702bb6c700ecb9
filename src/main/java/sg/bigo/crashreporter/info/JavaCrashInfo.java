/*
 * Turns a Java throwable and the thread it hit into a flat string map for a crash report. The map
 * starts from caller-supplied extras. Thread and exception entries are added only when those
 * fields are set.
 */
package sg.bigo.crashreporter.info;

import java.util.Map;

import sg.bigo.crashreporter.CrashUtils;
import sg.bigo.crashreporter.base.StepHashMap;

public class JavaCrashInfo implements CrashInfo {
    public boolean caught = false;
    public Map<String, String> extras;
    public Throwable exception;
    public Thread thread;

    @Override // sg.bigo.crashreporter.info.CrashInfo
    public StepHashMap<String, String> toMap() {
        StepHashMap<String, String> stepHashMap;
        Map<String, String> map = this.extras;
        // Null or empty extras start an empty map, and otherwise the map is built from the extras.
        if (map == null || map.isEmpty()) {
            stepHashMap = new StepHashMap<>();
        } else {
            stepHashMap = new StepHashMap<>(this.extras);
        }
        stepHashMap.put("crash_type", "java");
        // Gives "true" or "false" from the caught flag.
        stepHashMap.put("is_catched_exception", String.valueOf(this.caught));
        if (this.thread != null) {
            stepHashMap.put("crash_thread_name", this.thread.getName());
            stepHashMap.put("crash_thread_state", this.thread.getState().name());
        }
        Throwable th = this.exception;
        if (th != null) {
            stepHashMap.put("crash_exception_name", th.getClass().getName());
            // With a cause, message, stack and tag come from the direct cause, one level deep,
            // while crash_exception_name still names the outer class. For example, a
            // RuntimeException wrapping IOException("disk") records RuntimeException as the name
            // and "disk" as the message.
            if (this.exception.getCause() != null) {
                // A null message is stored as "" so the key is always present when an exception is
                // set.
                stepHashMap.put("crash_message", this.exception.getCause().getMessage() != null ? this.exception.getCause().getMessage() : "");
                stepHashMap.put("crash_thread_stack", CrashUtils.stackToString(this.exception.getCause().getStackTrace()));
                stepHashMap.put("crash_thread_tag", CrashUtils.stackTag(this.exception.getCause().getStackTrace()));
            } else {
                stepHashMap.put("crash_message", this.exception.getMessage() != null ? this.exception.getMessage() : "");
                stepHashMap.put("crash_thread_stack", CrashUtils.stackToString(this.exception.getStackTrace()));
                stepHashMap.put("crash_thread_tag", CrashUtils.stackTag(this.exception.getStackTrace()));
            }
        }
        return stepHashMap;
    }
}
