/*
 * Converts dp values to pixels and reads the display size, both through the application context.
 */
package sg.bigo.game.ui.views.bubble;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 工具
 */
public class BubbleUtils {

    /**
     * dp to px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 2 dp at
        // density 1.5 gives 3.5, stored as 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // Returned as {width, height} in pixels.
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }
}
