/*
 * Routes the failed-match dialog's four choices to the match fragment and its host activity. Wait
 * ends the game and cancel matches again. Ok and leave go to the activity only when it implements
 * GameMatchCallback.
 */
package sg.bigo.game.match.ui;

import android.support.v4.app.FragmentActivity;

import sg.bigo.game.match.callback.GameMatchCallback;

class FailedDialogActionListener implements GameMatchFailedDialog.Callback {
    final GameMatchFragment fragment;

    FailedDialogActionListener(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWait() {
        // Wait finishes the game; matching again is done by onCancel.
        fragment.finishGame();
    }

    @Override
    public void onOk() {

        FragmentActivity activity = fragment.getActivity();
        // A host that doesn't implement GameMatchCallback, or a null activity on a detached
        // fragment, turns this into a no-op. The same holds for onLeave.
        if (activity instanceof GameMatchCallback) {
            ((GameMatchCallback) activity).onMatchFailedOk();
        }
    }

    @Override
    public void onCancel() {
        fragment.reMatch();
    }

    @Override
    public void onLeave() {

        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof GameMatchCallback) {
            ((GameMatchCallback) activity).onMatchFailedLeave();
        }
    }
}
