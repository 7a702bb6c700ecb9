/*
 * Touch-button listener for the game screen's controls that dispatches by view id. The back,
 * microphone and speaker buttons each call the matching method on the game activity, and any other
 * id is ignored. The constructor passes the login and scale-effect flags straight to
 * ButtonTouchListener.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class GameControlClickListener extends ButtonTouchListener {
    final BaseGameActivity activity;

    GameControlClickListener(BaseGameActivity activity, boolean mustLogin, boolean scaleEffect) {
        super(mustLogin, scaleEffect);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                activity.onBackClick();
                break;
            }
            case R.id.iv_mic: {
                activity.clickMic();
                break;
            }
            case R.id.iv_speaker: {
                activity.clickSpeaker();
                break;
            }
            default: {
                break;
            }
        }
    }
}
