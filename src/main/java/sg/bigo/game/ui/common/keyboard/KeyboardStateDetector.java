/*
 * Reports the soft keyboard opening and closing to registered listeners by measuring an invisible
 * popup window. The constructor builds a one-pixel-wide, full-height popup that resizes for the
 * input method, and show() places it over the activity's content view. Each layout pass of the
 * popup's content schedules a check 50 ms later. That check compares the bottom of the visible
 * frame with the root view's height and notifies listeners when the difference crosses a quarter
 * of the screen height. release() detaches the layout listener, dismisses the popup and clears the
 * views, after which show() does nothing.
 */
package sg.bigo.game.ui.common.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.screen.DeviceUtils;

/**
 * Detects soft keyboard visibility by watching the visible frame of an invisible,
 * full-height popup window that resizes with the input method.
 */
public class KeyboardStateDetector implements ViewTreeObserver.OnGlobalLayoutListener, Runnable {
    private static final String TAG = "KeyboardStateDetector";
    private View anchorView;
    private float keyboardThreshold;
    /**
     * Set after an open is reported. A close is reported only while this is set, so listeners
     * never hear a close without an open before it.
     */
    private boolean keyboardOpen;
    /**
     * Bottom of the visible frame at the last check. It starts at 0, so the first check always
     * goes on to the threshold test.
     */
    private int lastUsableHeight;
    private final List<KeyboardListener> listeners;
    private FrameLayout popupContent;
    private PopupWindow popupWindow;

    @Override
    public void run() {
        // Runs after the 50 ms debounce. Example: screen and root height 2000 give a threshold of
        // 500. A visible bottom of 1200 leaves 800, so listeners get onKeyboardOpened(800). A
        // later bottom of 1900 leaves 100 and reports a close. The open branch doesn't test
        // keyboardOpen, so every height change that stays at or above the threshold reports
        // another open with the new height.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != this.lastUsableHeight) {
            int originHeight = this.anchorView.getRootView().getHeight();
            int maybeKeyboardHeight = originHeight - usableHeightNow;
            Log.i(TAG, "onGlobalLayout: originHeight is [" + originHeight + "] , usableHeightNow = [ " + usableHeightNow + "] + maybeKeyboardHeight is[" + maybeKeyboardHeight + "], desireKeyboardHeight is[" + this.keyboardThreshold + "]");
            if (Float.compare(((float) maybeKeyboardHeight) * 1.0f, this.keyboardThreshold) >= 0) {
                this.keyboardOpen = true;
                notifyKeyboardOpened(maybeKeyboardHeight);
            } else if (Float.compare(((float) maybeKeyboardHeight) * 1.0f, this.keyboardThreshold) < 0 && this.keyboardOpen) {
                this.keyboardOpen = false;
                notifyKeyboardClosed();
            }
            this.lastUsableHeight = usableHeightNow;
        }
    }

    public KeyboardStateDetector(Activity activity) {
        this.anchorView = (FrameLayout) activity.findViewById(android.R.id.content);
        this.listeners = new LinkedList<>();
        // A height change of at least a quarter of the screen is taken as the keyboard
        this.keyboardThreshold = ((float) DeviceUtils.getScreenHeight(AppState.getAppContext())) / 4.0f;
        setupPopup(activity);
    }

    private void setupPopup(Activity activity) {
        this.popupWindow = new PopupWindow(activity);
        this.popupContent = new FrameLayout(activity);
        this.popupWindow.setContentView(this.popupContent);
        // Resize mode makes the popup's window shrink when the keyboard appears, which moves the
        // bottom of its visible frame. INPUT_METHOD_NEEDED ties the popup to the input method so
        // that it takes part in that resize.
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A one-pixel width and a transparent background keep the popup from being seen, while
        // full height lets its frame span the whole screen.
        this.popupWindow.setWidth(1);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Layout passes of the popup content trigger each check, through onGlobalLayout.
        this.popupContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void show() {
        // This needs the anchor's window token, so it only has an effect once the content view is
        // attached. Exceptions from showAtLocation are logged and not rethrown.
        if (this.popupWindow != null && !this.popupWindow.isShowing() && this.anchorView.getWindowToken() != null) {
            try {
                this.popupWindow.showAtLocation(this.anchorView, 0, 0, 0);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        if (this.popupContent != null) {
            // Dropping any pending check before posting a new one collapses a burst of layout
            // passes into a single run 50 ms after the last pass.
            this.popupContent.removeCallbacks(this);
            this.popupContent.postDelayed(this, 50);
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        this.popupContent.getWindowVisibleDisplayFrame(r);
        Log.d(TAG, "computeUsableHeight() called , Rect = [" + r + "]");
        // Only the bottom edge of the visible frame is used, so the usable height runs from the
        // top of the display down to where the keyboard begins.
        return r.bottom;
    }

    public KeyboardStateDetector addListener(KeyboardListener listener) {
        // Ignores null and duplicate listeners, and returns this so that calls can be chained.
        if (!(listener == null || this.listeners.contains(listener))) {
            this.listeners.add(listener);
        }
        return this;
    }

    public void removeListener(KeyboardListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    private void notifyKeyboardOpened(int keyboardHeight) {
        for (KeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (KeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    public void release() {
        if (this.popupContent != null) {
            this.popupContent.removeCallbacks(this);
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                this.popupContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.popupContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        // With these cleared, later show() and onGlobalLayout() calls do nothing.
        this.popupContent = null;
        this.anchorView = null;
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow.setContentView(null);
            this.popupWindow = null;
        }
    }

    public interface KeyboardListener {
        void onKeyboardClosed();

        void onKeyboardOpened(int keyboardHeight);
    }
}
