/*
 * Copies the whole text of a row's name field into its MetaLine after each edit, so the MetaLine's
 * name always equals what the field now shows.
 */
package sg.bigo.game.test;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a row's field name as typed.
 */
class NameTextWatcher implements TextWatcher {
    final TestJsonProtoActivity activity;
    final MetaLine metaLine;

    NameTextWatcher(TestJsonProtoActivity activity, MetaLine metaLine) {
        this.activity = activity;
        this.metaLine = metaLine;
    }

    /**
     * The other two callbacks stay empty; only the finished text is needed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        metaLine.name = s.toString();
    }
}
