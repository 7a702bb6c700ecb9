/*
 * Reads device facts: model and OS version strings, dp-to-px conversion with the system display
 * density, screen sizes from the default display, and whether a camera can be opened. The
 * navigation bar height is the real screen height minus the usable height. getRealScreenHeight
 * falls back to the usable height when the display call fails because the system process is gone.
 */
package sg.bigo.game.utils.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.view.Display;
import android.view.WindowManager;

/**
 * Device utils.
 */

public class DeviceUtils {

    public static int mode;
    public static int timeoutMillis = 800000;

    private static float cachedDensity = -1;

    /**
     * 获取当前设备Model名称
     *
     * @return 设备名称
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获得当前系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Converts dp to px that adapts different screen dpi.
     */
    public static int dpToPx(int dp) {
        Resources resource = Resources.getSystem();
        // Uses the system density and truncates toward zero, e.g. 10 dp at density 2.75 gives
        // 27.5, cast to 27 px.
        return ((int) (dp * resource.getDisplayMetrics().density));
    }

    /**
     * 获得当前设备屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 获得当前设备屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    public static int getNavigationBarHeight(Context context) {
        // E.g. a real height of 2340 and a usable height of 2208 give 132; if both match, the
        // result is 0, which hideNavigationBar treats as no bar to hide.
        return getRealScreenHeight(context) - getScreenHeight(context);
    }

    public static int getRealScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (RuntimeException e) {
            // fall back to the plain screen height when the system service has died
            Throwable cause = e.getCause();
            // DeadSystemException exists only from API 24, so older releases check for
            // DeadObjectException instead; any other cause is rethrown.
            if (Build.VERSION.SDK_INT >= 24) {
                if (cause instanceof DeadSystemException) {
                    return getScreenHeight(context);
                }
            } else {
                if (cause instanceof DeadObjectException) {
                    return getScreenHeight(context);
                }
            }
            throw e;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            Point real = new Point();
            display.getRealSize(real);
            // getRealSize includes areas covered by system bars, so the larger of the two heights
            // is kept.
            point.y = Math.max(real.y, point.y);
        }
        return point.y;
    }

    private static boolean cameraChecked = false;
    private static boolean cameraAvailable = true;

    /**
     * 尝试打开摄像头，打开失败时返回false。
     */
    public static boolean hasCamera() {
        Camera cam = null;
        try {
            // Opening and at once releasing the camera is the check itself; a RuntimeException
            // from open means no usable camera.
            cam = Camera.open();
        } catch (RuntimeException ignore) {
            return false;
        } finally {
            if (cam != null) {
                cam.release();
            }
        }
        return true;
    }
}
