/*
 * Routes taps on the back, mic and speaker buttons of a game screen to the matching activity
 * handlers; the long-click and double-click flags go straight to the ButtonTouchListener base.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class GameActionClickListener extends ButtonTouchListener {
    final BaseGameActivity activity;

    GameActionClickListener(BaseGameActivity activity1, boolean long_click_enable, boolean double_click_enable) {
        super(long_click_enable, double_click_enable);
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                activity.onBackClick();
                break;
            case R.id.iv_mic:
                activity.clickMic();
                break;
            case R.id.iv_speaker:
                activity.clickSpeaker();
                break;
        }
    }
}
