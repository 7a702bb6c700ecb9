package sg.bigo.common;

/**
 * Parses decimal text; null or malformed text gives 0 (or the given default).
 */
public final class NumberParser {

    public static int parseInt(String text) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so null lands in the 0
            // branch; "2147483648" overflows and also gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static short parseShortOrDefault(String text, short defaultValue) {
        try {
            // Values outside -32768..32767, such as "40000", fail here and yield the default.
            return Short.parseShort(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
