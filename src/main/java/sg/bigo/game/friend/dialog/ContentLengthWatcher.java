/*
 * Keeps the add-friend message to at most 30 UTF-16 chars and moves the cursor to the end after
 * trimming. The setText call fires this watcher again, but the text is then short enough that
 * nothing more happens.
 */
package sg.bigo.game.friend.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class ContentLengthWatcher implements TextWatcher {
    final AddFriendDialog dialog;

    ContentLengthWatcher(AddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (dialog.mContentEt.getText().toString().length() > 30) {
            String text = dialog.mContentEt.getText().toString();
            // Example: with 31 chars where index 29 is a high surrogate, the cut is at 29 so the
            // surrogate pair is not split.
            dialog.mContentEt.setText(text.substring(0, Character.isHighSurrogate(text.charAt(29)) ? 29 : 30));
            dialog.mContentEt.setSelection(dialog.mContentEt.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
