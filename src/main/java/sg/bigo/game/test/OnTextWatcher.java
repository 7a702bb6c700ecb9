package sg.bigo.game.test;

import android.widget.EditText;

/**
 * Tags a row's value field with its text (see KeyWatcher).
 */
class OnTextWatcher extends KeyWatcher {
    OnTextWatcher(InputDataFragment fragment, EditText field) {
        super(fragment, field);
    }
}
