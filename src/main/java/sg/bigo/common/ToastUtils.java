package sg.bigo.common;

import android.widget.Toast;

import sg.bigo.common.toast.ToastCompat;

/**
 * Shows toasts from any thread; the toast is made and shown on the main thread. When the app's
 * notifications are off, the system would drop the toast, so ToastCompat shows it instead.
 */
public final class ToastUtils {

    public static void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastResId(int resId, int duration) {
        showToastWithDuration(ResourceUtils.getString(resId), duration);
    }

    public static void showToastWithDuration(CharSequence text, int duration) {
        show(text, duration, null);
    }

    public static void showToastWithGravity(CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        show(text, duration, new int[]{gravity, xOffset, yOffset});
    }

    private static void show(CharSequence text, int duration, int[] gravity) {
        MainThreadUtils.runOnMainThread(() -> {
            Toast toast = Toast.makeText(AppState.getAppContext(), text, duration);
            if (gravity != null) {
                toast.setGravity(gravity[0], gravity[1], gravity[2]);
            }
            if (ToastCompat.areNotificationsEnabled()) {
                toast.show();
            } else {
                ToastCompat.show(toast);
            }
        });
    }
}
