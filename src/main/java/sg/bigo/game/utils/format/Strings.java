/*
 * String formatting helpers that fix the locale to English, so numbers format the same on every
 * device; for example, %.1f of 1.5 gives 1.5, not 1,5.
 */
package sg.bigo.game.utils.format;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.common.AppState;

/**
 * Strings
 */
public class Strings {

    public static String formatResource(@NonNull int res, Object... args) {
        String tmp = AppState.getAppContext().getString(res);
        return String.format(Locale.ENGLISH, tmp, args);
    }

    public static String format(@NonNull String src, Object... args) {
        return String.format(Locale.ENGLISH, src, args);
    }

    /**
     * Removes every backslash; null or empty input yields an empty string.
     */
    public static String stripEscapes(String src) {
        return TextUtils.isEmpty(src) ? "" : src.replace("\\", "");
    }
}
