/*
 * Pixel sizes: dpToPx and getScreenWidth read ResourceUtils' display metrics, while the real-size
 * getters query the WindowManager's default display anew on each call.
 */
package sg.bigo.common;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5 + 0.5, giving 28.
        return (int) (dp * ResourceUtils.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ResourceUtils.getDisplayMetrics().widthPixels;
    }

    /**
     * The full size of the display, system bars included.
     */
    private static Point getRealSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getRealDisplayWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getRealDisplayHeight(Context context) {
        return getRealSize(context).y;
    }
}
