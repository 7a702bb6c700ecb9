/*
 * Shows and hides the soft keyboard through InputMethodManager, quietly doing nothing when the
 * activity, view, service or window is unavailable.
 */
package sg.bigo.game.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * Util class for keyboard
 * 键盘显示隐藏工具类
 */
public class KeyboardUtils {

  /**
   * show keyboard
   * 显示键盘
   *
   * @param view     current focused view
   *                 当前聚焦的view
   */
  public static void showKeyboard(final Activity activity, @NonNull final View view) {
    // SOFT_INPUT_ADJUST_RESIZE resizes the window so the focused view stays visible above the
    // keyboard.
    showKeyboardWithMode(activity, view, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  public static void showKeyboardWithMode(final Activity activity, @NonNull final View view,
      final int mode) {
    if (activity == null) {
      return;
    }
    final InputMethodManager imm = (InputMethodManager)
        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    final Window window = activity.getWindow();
    if (imm == null || window == null) {
      return;
    }

    // The view must be focusable in touch mode for requestFocus() to succeed on a touch device,
    // and showSoftInput acts only on a view that holds focus.
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    // Posting puts focus, mode change and show on the view's message queue, so they run after
    // pending layout rather than inside the caller's current frame.
    view.post(() -> {
      view.requestFocus();
      window.setSoftInputMode(mode);
      imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    });
  }

  /**
   * hide keyboard
   * 隐藏键盘
   *
   * @param view current focused view
   *             当前聚焦的view
   */
  public static void hideKeyboard(View view) {
    if (view == null) {
      return;
    }

    final InputMethodManager imm = (InputMethodManager) view.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }
    // this will hide keyboard
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
