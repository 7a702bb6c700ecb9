/*
 * Full-screen dialog whose back key ends the game and reports a stay event with the fragment's
 * game type and wait count.
 */
package sg.bigo.game.match.ui;

import android.content.Context;

import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;

class GameMatchBackDialog extends FullScreenDialog {
    final GameMatchFragment fragment;

    GameMatchBackDialog(GameMatchFragment fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back is honoured when the fragment has no back button or its back button is enabled, so
        // a disabled button also blocks this key.
        if (fragment.mBack == null || fragment.mBack.isEnabled()) {
            fragment.finishGame();
            GameEventReport.reportGameModeStay(3,
                    fragment.mGameType, fragment.mWaitTime);
        }
    }
}
