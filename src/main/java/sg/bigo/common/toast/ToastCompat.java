/*
 * Shows a Toast by adding its view itself instead of calling Toast.show, then posts a remover
 * after 3500 ms for LENGTH_LONG or 2000 ms otherwise. Below API 25 and off MIUI it adds the view
 * as a TYPE_TOAST window; once that throws BadTokenException, windowAddFailed stays set and later
 * toasts go into the foreground activity's decor FrameLayout, with margins computed around the
 * status and navigation bars. areNotificationsEnabled caches its answer in
 * cachedNotificationState, which the ToastCacheResetter registered in the static initializer
 * resets when the last activity stops.
 */
package sg.bigo.common.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sg.bigo.common.AppState;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.MiuiUtils;
import sg.bigo.common.ScreenUtils;

public class ToastCompat {

    /**
     * -1 means unknown, 1 enabled and 0 disabled; package-private so ToastCacheResetter can reset
     * it.
     */
    static int cachedNotificationState = -1;
    /**
     * Set once the window path throws BadTokenException and never cleared here, so all later
     * toasts take the activity path.
     */
    private static boolean windowAddFailed = false;

    static {
        // Runs when this class first loads; if AppState.init has not run by then, the resetter is
        // not registered, or in debug mode the initializer throws.
        AppState.registerCallback(new ToastCacheResetter());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void show(Toast toast) {
        Context context = AppState.getAppContext();
        // Android 7.1 以下且非 MIUI 时添加到 WindowManager, 否则(或添加失败时)添加到 Activity
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && !windowAddFailed && !MiuiUtils.isMiui()) {
            final WindowManager windowManager = AppState.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.TRANSLUCENT;

            // getIdentifier returns 0 when the platform style is missing, so the animation is set
            // only when found.
            int resAnim = context.getResources().getIdentifier("Animation_Toast", "style", "android");
            if (resAnim > 0) params.windowAnimations = resAnim;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.setTitle("Toast");
            params.packageName = context.getPackageName();
            // Not focusable and not touchable, so input keeps going to the window underneath.
            int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            flag |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            flag |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            params.flags = flag;
            params.horizontalMargin = toast.getHorizontalMargin();
            params.verticalMargin = toast.getVerticalMargin();
            Configuration config = context.getResources().getConfiguration();
            // Relative START and END gravity is resolved to LEFT or RIGHT for the current layout
            // direction before the fill checks.
            params.gravity = Gravity.getAbsoluteGravity(toast.getGravity(),
                    config.getLayoutDirection());
            // A fill gravity gets weight 1 so the window stretches along that axis.
            if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) ==
                    Gravity.FILL_HORIZONTAL) {
                params.horizontalWeight = 1.0f;
            }
            if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK)
                    == Gravity.FILL_VERTICAL) {
                params.verticalWeight = 1.0f;
            }
            params.x = toast.getXOffset();
            params.y = toast.getYOffset();
            // A rejected token throws BadTokenException; the flag is then set and this same toast
            // falls through to the activity path.
            try {
                windowManager.addView(toast.getView(), params);
            } catch (WindowManager.BadTokenException e) {
                ThrowableExtension.printStackTrace(e);
                windowAddFailed = true;
            }
            if (!windowAddFailed) {
                // Toast.LENGTH_LONG lasts 3500 ms and anything else 2000 ms, the same as on the
                // activity path.
                MainThreadUtils.postOnMainThreadDelayed(new WindowToastRemover(windowManager, toast), toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
                return;
            }
        }

        // With no resumed activity recorded in AppState, the toast is dropped and only logged.
        Activity activity = AppState.getActivity();
        if (activity == null) {
            Log.e("ToastCompatV2", "activity is null");
            return;
        }

        View peekDecorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        // The visible frame excludes system bars, so rect.top is used as the status bar height.
        peekDecorView.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // A decor view that is not a FrameLayout shows nothing and schedules no removal.
        if (peekDecorView instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, toast.getGravity() | Gravity.CENTER_HORIZONTAL);
            Context context1 = AppState.getAppContext();
            if (context1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the navigation bar is taken as the gap below the visible frame.
                // Example: real height 2340 and rect.bottom 2214 give 126, so BOTTOM gravity with
                // y offset 64 sets bottomMargin 190.
                int bottomNavigationBarHeight = ScreenUtils.getRealDisplayHeight(activity) - rect.bottom;
                if ((toast.getGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    params.bottomMargin = bottomNavigationBarHeight + toast.getYOffset();
                } else if ((toast.getGravity() & Gravity.TOP) == Gravity.TOP) {
                    params.topMargin = statusBarHeight + toast.getYOffset();
                } else {
                    params.bottomMargin = bottomNavigationBarHeight + toast.getYOffset();
                }
                // START and END use relative margins; otherwise the x offset goes into the left
                // margin.
                if ((toast.getGravity() & Gravity.START) == Gravity.START) {
                    params.setMarginStart(toast.getXOffset());
                } else if ((toast.getGravity() & Gravity.END) == Gravity.END) {
                    params.setMarginEnd(toast.getXOffset());
                } else {
                    params.leftMargin = toast.getXOffset();
                }
            } else {
                // Landscape works on absolute gravity and adds no bar height to the bottom margin;
                // TOP still adds the status bar height.
                Configuration config = context.getResources().getConfiguration();
                int absoluteGravity = Gravity.getAbsoluteGravity(toast.getGravity(), config.getLayoutDirection());
                // A visible frame starting at x 0 is taken as a bar on the right, measured as real
                // width minus rect.right; otherwise rect.left is its width.
                boolean isNavigationBarRightSide = rect.left == 0;
                int navigationBarHeight = isNavigationBarRightSide ? ScreenUtils.getRealDisplayWidth(activity) - rect.right : rect.left;

                if ((absoluteGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    params.bottomMargin = toast.getYOffset();
                } else if ((absoluteGravity & Gravity.TOP) == Gravity.TOP) {
                    params.topMargin = statusBarHeight + toast.getYOffset();
                } else {
                    params.bottomMargin = toast.getYOffset();
                }
                if ((absoluteGravity & Gravity.LEFT) == Gravity.LEFT) {
                    params.leftMargin = (isNavigationBarRightSide ? 0 : navigationBarHeight) + toast.getXOffset();
                } else if ((absoluteGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    params.rightMargin = (isNavigationBarRightSide ? navigationBarHeight : 0) + toast.getXOffset();
                } else {
                    // Centred toasts shift by half the bar width toward the centre of the visible
                    // area. Example: a 126-pixel bar on the right and x offset 0 give leftMargin
                    // -63.
                    params.leftMargin = toast.getXOffset() + (isNavigationBarRightSide ? -(navigationBarHeight / 2) : navigationBarHeight / 2);
                }
            }
            ((FrameLayout) peekDecorView).addView(toast.getView(), params);
            final int delay = toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
            MainThreadUtils.postOnMainThreadDelayed(new FrameToastRemover(peekDecorView, toast), delay);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showText(CharSequence text, int duration) {
        Context context = AppState.getAppContext();
        Toast toast = Toast.makeText(context, text, duration);
        show(toast);
    }

    /**
     * Answers from the cache when it holds 0 or 1; otherwise each branch below computes and caches
     * a result.
     */
    public static boolean areNotificationsEnabled() {
        if (cachedNotificationState == 0) {
            return false;
        }
        if (cachedNotificationState == 1) {
            return true;
        }

        final Context context = AppState.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = AppState.getSystemService(Context.NOTIFICATION_SERVICE);
            //noinspection ConstantConditions
            return cacheNotificationState(manager.areNotificationsEnabled());
        }
        // On API 19 to 23, checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection, and
        // the result counts as enabled only when the mode is MODE_ALLOWED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return cacheNotificationState(
                        (int) checkOpNoThrowMethod.invoke(appOps,
                                value,
                                uid,
                                pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                    InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure counts as enabled and is cached like a real answer.
                return cacheNotificationState(true);
            }
        } else {
            // Below API 19 nothing is checked and notifications are reported enabled.
            return cacheNotificationState(true);
        }
    }


    /**
     * Stores 1 or 0 and returns the same flag so callers can return it directly.
     */
    private static boolean cacheNotificationState(boolean enabled) {
        cachedNotificationState = enabled ? 1 : 0;
        return enabled;
    }

}
