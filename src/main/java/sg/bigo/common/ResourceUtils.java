package sg.bigo.common;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Every lookup goes through the application context from AppState. Results therefore use app-level
 * configuration, not any activity's theme, and AppState must already hold a context.
 */
public final class ResourceUtils {

    public static final Resources getResources2() {
        return AppState.getAppContext().getResources();
    }

    public static final AssetManager getAssets2() {
        return AppState.getAppContext().getAssets();
    }

    public static final String getString2(final int resId) {
        return AppState.getAppContext().getString(resId);
    }

    public static String getString(int resId) { return getString2(resId); }

    public static final DisplayMetrics getDisplayMetrics2() {
        return getResources2().getDisplayMetrics();
    }

    public static ContentResolver getContentResolver2() {
        return AppState.getAppContext().getContentResolver();
    }

    public static int getColor2(final int id) {
        return getResources2().getColor(id);
    }

    /**
     * Resolved with no theme, so theme attributes inside the drawable are not applied.
     */
    public static Drawable getDrawable2(final int id) {
        return getResources2().getDrawable(id);
    }

    public static Drawable getDrawable(int id) { return getDrawable2(id); }

    public static String getFormattedString(final int resId, Object... values) {
        return getResources2().getString(resId, values);
    }
}
