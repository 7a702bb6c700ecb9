/*
 * Process-wide mutable flags and a numeric mode, defaulting to enabled, not debug, and mode 2;
 * each predicate compares mode with one value.
 */
package sg.bigo.crashreporter.config;

public final class ReportMode {
    public static boolean enabled = true;
    public static boolean debug = false;
    public static int mode = 2;

    public static boolean isModeTwo() {
        return mode == 2;
    }

    public static boolean isModeOne() {
        return mode == 1;
    }

    public static boolean isModeThree() {
        return mode == 3;
    }
}
