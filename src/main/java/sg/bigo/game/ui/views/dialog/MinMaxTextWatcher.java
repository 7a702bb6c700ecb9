/*
 * Watches the dialog's input field and, on every text change, enables or disables the positive
 * button for emptiness and hands the new length to MDDialog's min/max indicator; the before and
 * after hooks do nothing.
 */
package sg.bigo.game.ui.views.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class MinMaxTextWatcher implements TextWatcher {
    final MDDialog dialog;
    final TextView positiveButton;
    final EditText inputField;
    final TextView counterView;

    MinMaxTextWatcher(MDDialog dialog, TextView positiveButton, EditText inputField, TextView counterView) {
        this.dialog = dialog;
        this.positiveButton = positiveButton;
        this.inputField = inputField;
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length counts UTF-16 chars of the whole text, so an emoji outside the basic plane counts
        // as 2.
        int length = s.toString().length();
        boolean emptyDisabled = false;
        // The button is toggled here only when mInputAllowEmpty is not set; otherwise emptyDisabled
        // stays false and the button is not touched here.
        if (!dialog.mInputAllowEmpty) {
            emptyDisabled = length == 0;
            positiveButton.setEnabled(!emptyDisabled);
        }
        // Called for every change, whatever mInputAllowEmpty is.
        dialog.invalidateInputMinMaxIndicator(inputField, positiveButton, counterView, length, emptyDisabled);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
