package sg.bigo.crashreporter;

/**
 * Thread and stack helpers for crash records.
 */
public final class CrashUtils {

    /**
     * A live thread with the given name, or null.
     */
    public static Thread findThread(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                return thread;
            }
        }
        return null;
    }

    /**
     * One frame per line, each prefixed with "at ".
     */
    public static String stackToString(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            sb.append("at ").append(element).append('\n');
        }
        return sb.toString();
    }

    /**
     * A short key equal for equal stacks, so reports of one crash can be grouped.
     */
    public static String stackTag(StackTraceElement[] elements) {
        return Integer.toHexString(stackToString(elements).hashCode());
    }
}
