/*
 * Shows or hides the soft keyboard through the system InputMethodManager. A null view or a missing
 * manager makes either call do nothing.
 */
package sg.bigo.game.utils.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard
 */
public class KeyboardUtil {

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // The view's window token selects the window whose keyboard is hidden.
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    public static void showKeyboard(final EditText et) {
        if (et != null) {
            // Posting runs focus and the toggle later on the UI thread, after messages already
            // queued, rather than during this call.
            et.post(() -> {
                et.requestFocus();
                InputMethodManager manager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
        }
    }
}
