/*
 * Dismisses the owning LoginTipsDialog when the third-party login negative button is clicked, and
 * ignores clicks from any other view id.
 */
package sg.bigo.game.account;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class NegativeButtonListener extends ButtonTouchListener {
    final LoginTipsDialog dialog;

    NegativeButtonListener(LoginTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.thirdpart_login_negative_btn) {
            dialog.dismiss();
        }
    }
}
