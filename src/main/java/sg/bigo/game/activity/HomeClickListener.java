/*
 * Home-screen button listener. The share button opens the system share dialog. The
 * one_and_one_play and two_and_two_play buttons both call preStartGame, passing true and false.
 * Other ids fall through with no action, and mustLogin goes to ButtonTouchListener.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class HomeClickListener extends ButtonTouchListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity activity, boolean mustLogin) {
        super(mustLogin);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_share: {
                activity.popupSysShareDialog();
                break;
            }
            case R.id.one_and_one_play: {
                activity.preStartGame(true);
                break;
            }
            case R.id.two_and_two_play: {
                activity.preStartGame(false);
                break;
            }
        }
    }
}
