/*
 * Touch listener for the friend-invite dialog. A click on the cancel icon dismisses the dialog,
 * and clicks on any other view are ignored, while the base class handles the touch effect.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

/**
 * 对话框允许点击的空间，以及点击效果
 */
class CancelButtonListener extends ButtonTouchListener {

    final SelectFriendForInvitingDialog dialog;

    CancelButtonListener(SelectFriendForInvitingDialog dialog, boolean applyAlphaChange) {
        super(applyAlphaChange);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

}
