/*
 * Dialog that passes its window to SystemUiUtils.watchVisibility when it is created and each time
 * it regains focus, and that shows itself without taking window focus. show sets
 * FLAG_NOT_FOCUSABLE around super.show and clears it right after. onCreate sets the same flag, and
 * because Dialog.show runs onCreate on the first show, that flag is also cleared once show
 * returns. Touch dispatch catches any exception from the view tree, logs it and reports the event
 * as unhandled.
 */
package sg.bigo.entframework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.game.utils.screen.SystemUiUtils;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUiUtils.watchVisibility(getWindow());
        Window window = getWindow();
        if (window != null){
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus is gained, not when it is lost.
        if (hasFocus){
            SystemUiUtils.watchVisibility(getWindow());
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Starts false, so a thrown exception makes the dialog report the touch as not consumed.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("FullScreenDialog", "dialog dispatch touch event e:" +e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public void show() {
        Log.d("FullScreenDialog", "show");
        Window window = getWindow();
        if (window == null) {
            super.show();
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            // Cleared once the window has been added, so later key input can give the window
            // focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
