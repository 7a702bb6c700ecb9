package sg.bigo.game.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Puts the application's pixel density back on an activity, e.g. after a configuration update
 * replaced the activity's display metrics.
 */
public final class AutoSizeHelper {

    public static void adapt(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = appMetrics.density;
        metrics.densityDpi = appMetrics.densityDpi;
        metrics.scaledDensity = appMetrics.scaledDensity;
    }
}
