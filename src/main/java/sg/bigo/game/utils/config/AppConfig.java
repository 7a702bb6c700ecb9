/*
 * Holds process-wide settings as static fields: debug and verbose flags start off, the tag starts
 * empty and the locale is unset.
 */
package sg.bigo.game.utils.config;

import java.util.Locale;

/**
 * AppConfig
 */
public class AppConfig {
    public static boolean debugMode = false;
    public static boolean verbose = false;
    public static String tag = "";
    public static Locale locale;
    private static boolean initialized = false;

}
