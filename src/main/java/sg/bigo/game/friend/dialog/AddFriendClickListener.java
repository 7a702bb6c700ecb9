/*
 * Routes touches on the add-friend dialog's buttons. Cancel hides the soft keyboard and dismisses
 * the dialog 200 ms later. The dismissal is posted on the message field. Send hands off to the
 * dialog's sendAddContent. Other view ids are ignored.
 */
package sg.bigo.game.friend.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.keyboard.KeyboardUtil;

class AddFriendClickListener extends ButtonTouchListener {
    final AddFriendDialog dialog;

    AddFriendClickListener(AddFriendDialog dialog, boolean playSound) {
        super(playSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                KeyboardUtil.hideKeyboard(dialog.mContentEt);
                dialog.mContentEt.postDelayed(() -> {
                    dialog.dismiss();
                }, 200L);
                break;
            case R.id.tv_add_send:
                dialog.sendAddContent();
                break;
            default:
                break;
        }
    }
}
