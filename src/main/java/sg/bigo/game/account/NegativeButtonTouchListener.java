/*
 * A touch listener for LoginTipsDialog's negative button. When ButtonTouchListener reports a click
 * on that view's ID, it dismisses the dialog given to the constructor.
 */
package sg.bigo.game.account;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class NegativeButtonTouchListener extends ButtonTouchListener {
    final LoginTipsDialog dialog;

    NegativeButtonTouchListener(LoginTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thirdpart_login_negative_btn) {
            dialog.dismiss();
        }
    }
}
