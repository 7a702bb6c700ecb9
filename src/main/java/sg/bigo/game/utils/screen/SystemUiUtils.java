/*
 * Hides the status and navigation bars and extends content under them by OR-ing system UI
 * visibility flags onto a window's decor view. applyUiMode is the entry point. Unless
 * WindowPolicy.keepsSystemBars says otherwise, it sets the fullscreen, stable-layout and
 * layout-under-bars flags; it then always tries to hide the navigation bar and turn on sticky
 * immersive mode. watchVisibility applies the mode once and reapplies it whenever the system
 * changes the visibility flags, so bars that reappear get hidden again. Each setter reads the
 * current flags first, so flags set earlier are kept.
 */
package sg.bigo.game.utils.screen;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import sg.bigo.common.AppState;

/**
 * Set system UI.
 */

public class SystemUiUtils {

    @Nullable
    private static View getDecorView(Window window) {
        View view = null;
        try {
            if (window != null) {
                view = window.getDecorView();
            }
        } catch (Exception e) {
            Log.d(SystemUiUtils.class.getSimpleName(), "hide Status bar failed...");
        }
        return view;
    }

    /**
     * Hide status bar. {@link View} 16
     */
    public static void setLowProfile(@Nullable Window window) {
        // SYSTEM_UI_FLAG_FULLSCREEN needs API 16, so older releases return without a change.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        View decorView = getDecorView(window);
        if (decorView == null) {
            return;
        }
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        applyVisibility(decorView, uiOptions);
    }

    /**
     * Hide navigation bar if the device has one.
     *
     * @param window
     */
    public static void hideNavigationBar(@Nullable Window window) {
        if (window == null) {
            return;
        }

        // A height of 0 or less means the real and usable heights match, so there is no bar to
        // hide.
        int navigationBarHeight = DeviceUtils.getNavigationBarHeight(window.getContext());

        if (navigationBarHeight <= 0) {
            return;
        }

        View decorView = getDecorView(window);
        if (decorView == null) {
            return;
        }
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        applyVisibility(decorView, uiOptions);
    }

    /**
     * Lets the content extend into the status bar area.
     */
    public static void setFullscreen(@Nullable Window window) {
        if (window == null) {
            return;
        }
        applyFlags(window, true, false);
    }

    /**
     * Lets the content extend into the navigation bar area.
     *
     * @param window to set this mode.
     */
    public static void setImmersiveLayout(@Nullable Window window) {
        if (window == null) {
            return;
        }
        applyFlags(window, false, true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void applyFlags(@NonNull Window window, boolean fullscreen, boolean immersive) {
        View decorView = getDecorView(window);
        if (decorView == null) {
            return;
        }
        int uiOptions = decorView.getSystemUiVisibility();
        // LAYOUT_STABLE is always added so the layout insets stay the same as the bars show and
        // hide.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullscreen) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (immersive) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        applyVisibility(decorView, uiOptions);
    }

    /**
     * Welcome to immersive sticky mode if api level >= 19
     *
     * @param window to set this mode.
     */
    public static void setImmersiveSticky(@Nullable Window window) {
        if (window == null) {
            return;
        }

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, so older releases are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getDecorView(window);
            if (decorView == null) {
                return;
            }
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            applyVisibility(decorView, uiOptions);
        }
    }

    private static void applyVisibility(View view, int visibility) {
        view.setSystemUiVisibility(visibility);
        // After the flags change, the view asks for insets to be dispatched again:
        // requestApplyInsets from API 20, requestFitSystemWindows on API 16 to 19, and nothing
        // earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.requestFitSystemWindows();
        }
    }

    /**
     * Applies the system UI flags to the window.
     */
    public static void applyUiMode(@Nullable Window window) {
        if (!WindowPolicy.keepsSystemBars(AppState.getAppContext())) {
            setLowProfile(window);
            setFullscreen(window);
            setImmersiveLayout(window);
        }
        // These two run even when the system bars are kept, so the navigation bar can still be
        // hidden and made sticky.
        hideNavigationBar(window);
        setImmersiveSticky(window);
    }

    /**
     * make sure each window has a watcher
     * @param window window
     */
    public static void watchVisibility(Window window) {
        if (window == null) {
            return;
        }
        applyUiMode(window);
        View decorView = getDecorView(window);
        if (decorView == null) {
            return;
        }
        // The listener reruns the whole mode, not only the changed flag, so each change triggers a
        // fresh pass over every setter.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> applyUiMode(window));
    }
}
