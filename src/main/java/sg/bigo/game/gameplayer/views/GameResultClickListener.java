/*
 * Dispatches taps on the game result screen to GameResultFragment by view id. Back, play again and
 * replay each call the matching fragment method, and the mic button calls the status listener's
 * onDismiss.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.ui.common.ButtonTouchListener;

class GameResultClickListener extends ButtonTouchListener {
    final GameResultFragment fragment;

    GameResultClickListener(GameResultFragment gameResultFragment, boolean z) {
        super(z);
        this.fragment = gameResultFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.fragment.back();
                return;
            case R.id.iv_mic:
                // With no status listener set, a mic tap does nothing.
                if (this.fragment.mOnStatusListener != null) {
                    this.fragment.mOnStatusListener.onDismiss();
                    return;
                }
                return;
            case R.id.tv_play_again:
                this.fragment.clickPlayAgain();
                // Each play-again or replay tap reports an action code after the fragment call: 4
                // for play again, 1 for replay.
                GameEventReport.reportGameAction(4);
                return;
            case R.id.tv_replay:
                this.fragment.clickRestart();
                GameEventReport.reportGameAction(1);
                return;
            default:
                return;
        }
    }
}
