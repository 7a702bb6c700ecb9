package sg.bigo.game.test;

import android.widget.EditText;

/**
 * Tags a map row's key field with its text (see KeyWatcher).
 */
class ValueWatcher extends KeyWatcher {
    ValueWatcher(InputDataFragment fragment, EditText field) {
        super(fragment, field);
    }
}
