/*
 * Reads one boolean attribute from an activity's theme.
 */
package sg.bigo.entcommon.utils.ui;

import android.app.Activity;
import android.content.res.TypedArray;

public final class WindowStyle {

    /**
     * Whether the activity's theme sets android:windowTranslucentStatus.
     */
    public static boolean usesTranslucentStatus(Activity activity) {
        // Only one attribute is asked for, so it sits at index 0. An unset attribute reads as
        // false, and the array is recycled even if the read throws.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        try {
            return array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }
}
