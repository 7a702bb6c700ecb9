/*
 * Checks whether a Context is an Activity that is neither finishing nor destroyed; any other kind
 * of Context counts as not alive.
 */
package sg.bigo.game.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

/**
 * Activity utils.
 */

public class ActivityUtils {

    public static boolean isContextAlive(@NonNull Context context) {
        boolean alive = false;
        if (context instanceof Activity) {
            alive = isActivityAlive((Activity) context);
        }
        return alive;
    }

    /**
     * 判断一个Activity是否存活着.
     */
    public static boolean isActivityAlive(@NonNull Activity activity) {
        // Activity.isDestroyed exists only from API 17, so on API 16 and below isFinishing alone
        // decides.
        return !activity.isFinishing()
                && (Build.VERSION.SDK_INT <= 16 || !activity.isDestroyed());
    }
}
