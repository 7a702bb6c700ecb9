package sg.bigo.game.test;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Tags its field with the text typed into it: InputDataFragment reads keys and values back from
 * the fields' tags when OK is tapped.
 */
class KeyWatcher implements TextWatcher {
    final InputDataFragment fragment;
    final EditText field;

    KeyWatcher(InputDataFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        field.setTag(s.toString());
    }
}
