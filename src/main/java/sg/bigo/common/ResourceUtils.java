/*
 * Shortcuts that fetch resources, assets, strings, colors, drawables and the content resolver from
 * the application context held by AppState.
 */
package sg.bigo.common;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public final class ResourceUtils {

    public static final Resources getResources() {
        return AppState.getAppContext().getResources();
    }

    public static final AssetManager getAssets() {
        return AppState.getAppContext().getAssets();
    }

    public static final String getString(final int resId) {
        return AppState.getAppContext().getString(resId);
    }

    public static final DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static ContentResolver getContentResolver() {
        return AppState.getAppContext().getContentResolver();
    }

    public static int getColor(final int id) {
        // Uses the single-argument Resources.getColor, so no theme is applied to themed colors.
        return getResources().getColor(id);
    }

    public static Drawable getDrawable(final int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Formats the resource string with the values as String.format arguments; an unknown id throws
     * Resources.NotFoundException.
     */
    public static String getFormattedString(final int resId, Object... values) {
        return getResources().getString(resId, values);
    }
}
