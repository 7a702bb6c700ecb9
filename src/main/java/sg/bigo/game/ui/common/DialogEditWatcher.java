/*
 * Limits CommonSystemDialog's edit field to 15 characters after trimming, cutting the excess and
 * showing a toast. It also moves the cursor to the end whenever the field holds non-blank text.
 */
package sg.bigo.game.ui.common;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.common.ToastUtils;
import sg.bigo.entframework.R;

/*
 * Watcher for EditText of {@link CommonSystemDialog}
 */
class DialogEditWatcher implements TextWatcher {

    final CommonSystemDialog dialog;

    DialogEditWatcher(CommonSystemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (dialog.mEditTv.getText().toString().trim().length() > 0) {
            dialog.mEditTv.setSelection(dialog.mEditTv.getText().length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cuts from index 15 up to the cursor. Typing a 16th character at the end, with the cursor
        // at 16, deletes just that character.
        if (s.toString().trim().length() > 15) {
            s.delete(15, dialog.mEditTv.getSelectionEnd());
            ToastUtils.showToast(dialog.getString(R.string.game_save_name_max_length));
        }
    }

}
