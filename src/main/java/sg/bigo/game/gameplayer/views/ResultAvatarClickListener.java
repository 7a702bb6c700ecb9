/*
 * Turns taps on the two avatars of the game result dialog into clickPlayerHead calls, passing the
 * local user's uid or the opponent's uid.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;

class ResultAvatarClickListener implements View.OnClickListener {
    final GameResultDialog resultDialog;


    ResultAvatarClickListener(GameResultDialog dialog) {
        this.resultDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view id are ignored.
        switch (v.getId()) {
            case R.id.iv_user_avatar1:
                // my head
                resultDialog.clickPlayerHead(resultDialog.mMyUid);
                break;
            case R.id.iv_user_avatar2:
                //other player's head
                resultDialog.clickPlayerHead(resultDialog.mOtherPlayerUid);
                break;
        }
    }
}
