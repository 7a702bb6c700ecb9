/*
 * Full-screen dialog whose back key ends the game and reports a stay event with the fragment's
 * wait time.
 */
package sg.bigo.game.match.ui;

import android.content.Context;

import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;

class MatchBackPressDialog extends FullScreenDialog {
    final GameMatchFragment fragment;

    MatchBackPressDialog(GameMatchFragment fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // A disabled back control makes back a no-op. With no back control, back always ends the
        // game.
        if (fragment.mBack == null || fragment.mBack.isEnabled()) {
            fragment.finishGame();
            // stats
            GameEventReport.reportGameModeStay(3, 1, fragment.mWaitTime);
        }
    }
}
