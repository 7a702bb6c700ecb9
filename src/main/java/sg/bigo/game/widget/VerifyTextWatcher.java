package sg.bigo.game.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Text watcher that keeps the input buffer and cursor offset of a VerifyEditText in sync
 */

class VerifyTextWatcher implements TextWatcher {

    final VerifyEditText editText;

    VerifyTextWatcher(VerifyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The buffer is cleared and rebuilt from the whole text, so edits anywhere stay in sync.
     */
    @Override
    public void afterTextChanged(Editable txt) {
        //we need to catch every datachange, and create a new string to append current input
        //also we need delete all the data before
        editText.inputBuffer.delete(0, editText.inputBuffer.length());

        //process text input
        if (!TextUtils.isEmpty(txt.toString())) {
            // Overlong text is cut back to totalCount. That delete fires afterTextChanged again,
            // which rebuilds the buffer and notifies. Returning here avoids doing it twice.
            if (txt.toString().length() > editText.totalCount) {
                txt.delete(editText.totalCount, txt.length());
                return;
            } else {
                editText.inputBuffer.append(txt);
            }
        }
        //Notify the listener of the current input
        if (editText.listener != null) {
            // The listener runs on every change, not only when every box is filled.
            editText.listener.onVerifyInputComplete(editText.inputBuffer.toString());
        }

        //Calculate cursor offset
        //we must use setPadding to offset the cursor of editText to get input code done effect.
        int offset;
        // The offset moves the cursor to the centre of the next empty box, minus the width of the
        // transparent text already pushing it right.
        if (editText.inputBuffer.length() < editText.totalCount) {
            offset = (int) (editText.itemWidth / 2 +
                    (editText.itemWidth + editText.intervalLength) * editText.inputBuffer.length() -
                    //cursorOffset
                    editText.getPaint().measureText(txt.toString().isEmpty() ?
                            "" : editText.inputBuffer.toString()));
        } else {
            //textboxWidth + interval * (CodeLength - 1) + half of the second-to-last character
            float x = (editText.inputBuffer.length() - 1) *
                    (editText.itemWidth + editText.intervalLength) +
                    editText.textPaint.measureText(
                            editText.inputBuffer.substring(editText.inputBuffer.length() - 2,
                                    editText.inputBuffer.length() - 1)) / 2;
            // When full, this reads the second-to-last char, so it needs totalCount of at least 2.
            offset = (int) (x + editText.itemWidth / 2 -
                    //cursorOffset
                    editText.getPaint().measureText(txt.toString().isEmpty() ?
                            "" : editText.inputBuffer.toString()));
        }
        editText.setPadding(offset, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
    }

}
