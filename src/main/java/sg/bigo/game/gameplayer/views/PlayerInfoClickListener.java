/*
 * Handles taps on PlayerInfoDialog's add-friend button. If the player is already a friend, it only
 * reapplies the friend status, which hides the button. Otherwise it sends a friend request through
 * FriendOperationHelper, using the dialog's view model and friend bean.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.FriendOperationHelper;

class PlayerInfoClickListener extends ButtonTouchListener {
    final PlayerInfoDialog dialog;

    PlayerInfoClickListener(PlayerInfoDialog playerInfoDialog, boolean z) {
        super(z);
        this.dialog = playerInfoDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_or_delete:
                if (this.dialog.mIsFriend) {
                    this.dialog.setFriendStatus(this.dialog.mIsFriend);
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Ignore repeated add requests within 2 seconds
                    if (currentTimeMillis - this.dialog.addingFriendTime >= 2000) {
                        // The time is stored only when a request goes out. For example, taps at 0
                        // ms and 1500 ms send one request, and a further tap at 2000 ms sends the
                        // second.
                        this.dialog.addingFriendTime = currentTimeMillis;
                        FriendOperationHelper.addFriend(this.dialog, this.dialog.getChildFragmentManager(), this.dialog.mOperateModel, this.dialog.mFriendBean, 4);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
