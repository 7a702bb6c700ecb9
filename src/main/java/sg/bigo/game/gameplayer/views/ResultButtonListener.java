/*
 * Dispatches the result dialog's back, replay and mic buttons. Back calls the dialog's back(),
 * while replay and mic go through its status listener, which may be null.
 */
package sg.bigo.game.gameplayer.views;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.ui.common.ButtonTouchListener;

class ResultButtonListener extends ButtonTouchListener {

    final GameResultDialog resultDialog;

    ResultButtonListener(GameResultDialog dialog, boolean hasAnimation) {
        super(hasAnimation);
        this.resultDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                resultDialog.back();
                break;
            case R.id.tv_replay:
                // With no status listener, replay neither dismisses nor restarts, but the action
                // report below still runs.
                if (resultDialog.mOnStatusListener != null) {
                    // Dismissed before onRestart, so the result dialog is gone when replay starts.
                    resultDialog.dismiss();
                    resultDialog.mOnStatusListener.onRestart();
                }
                // This is reported on every replay tap, with action code 1, whether or not a
                // restart happened.
                GameEventReport.reportGameAction(1);
                break;
            case R.id.iv_mic:
                if (resultDialog.mOnStatusListener != null) {
                    resultDialog.mOnStatusListener.onViewClick(v);
                }
                break;
        }
    }
}
