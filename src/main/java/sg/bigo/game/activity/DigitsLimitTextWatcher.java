/*
 * Keeps the activity's content field to at most 15 digits. On each text change it first strips
 * non-digit characters, then cuts anything longer than 15 characters. After each rewrite it moves
 * the cursor to the end.
 */
package sg.bigo.game.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class DigitsLimitTextWatcher implements TextWatcher {

    final AddFriendActivity activity;

    DigitsLimitTextWatcher(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        String pattern = "^[0-9]*$";
        // An empty string matches. Every non-digit character is removed, wherever it sits.
        // setText re-enters this method, and the digits-only text then matches.
        if (!Pattern.matches(pattern, content)) {
            // The field's current text is read and rewritten, not s. After setText, the cursor is
            // placed after the last character.
            String sub = activity.mContentEt.getText().toString();
            activity.mContentEt.setText(sub.replaceAll("[^0-9]", ""));
            activity.mContentEt.setSelection(activity.mContentEt.getText().toString().length());
        }
        // This check runs even after the strip above. A paste of "12a" plus 15 more digits is
        // first reduced to 17 digits, then cut down to the first 15.
        if (activity.mContentEt.getText().toString().length() > 15) {
            // Only the first 15 characters are kept, so when a 16th digit is typed, whatever
            // character ends up last is dropped.
            activity.mContentEt.setText(
                    activity.mContentEt.getText().toString().substring(0, 15));
            activity.mContentEt.setSelection(activity.mContentEt.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
