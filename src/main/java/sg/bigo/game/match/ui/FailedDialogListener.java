/*
 * Routes the four buttons of the match-failed dialog to the match fragment. Leave ends the game
 * and OK starts a new match. Cancel and wait tell the hosting activity that matching ended or
 * started, but only when that activity implements MatchListener.
 */
package sg.bigo.game.match.ui;

import android.support.v4.app.FragmentActivity;

import sg.bigo.game.match.listener.MatchListener;

class FailedDialogListener implements GameMatchFailedDialog.Callback {
    final GameMatchFragment fragment;

    FailedDialogListener(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeave() {
        fragment.finishGame();
    }

    @Override
    public void onCancel() {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment returns a null activity, which also fails this check, so no callback
        // is made.
        if (activity instanceof MatchListener) {
            ((MatchListener) activity).onMatchEnd();
        }
    }

    @Override
    public void onOk() {
        fragment.reMatch();
    }

    @Override
    public void onWait() {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof MatchListener) {
            ((MatchListener) activity).onMatchStart();
        }
    }
}
