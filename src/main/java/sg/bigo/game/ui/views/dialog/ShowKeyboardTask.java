/*
 * Runnable that focuses the given EditText and then asks the input method service to show the soft
 * keyboard for it.
 */
package sg.bigo.game.ui.views.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sg.bigo.common.AppState;

class ShowKeyboardTask implements Runnable {
    final MDDialog dialog;
    final EditText editText;

    ShowKeyboardTask(MDDialog dialog, EditText v) {
        this.dialog = dialog;
        this.editText = v;
    }

    @Override
    public void run() {
        // Focus comes first because the input method shows the keyboard for the focused view.
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) AppState.getAppContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        // A null service just leaves the keyboard hidden.
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

}
