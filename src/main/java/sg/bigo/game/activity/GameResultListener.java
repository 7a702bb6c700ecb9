/*
 * Bridges the game result fragment's buttons to the game player activity. Back and dismiss forward
 * to goBack and clickMic. Restart removes the result fragment, resets invite info and board data,
 * then restarts the game. Start-game resets the board and, only for game type 2, starts matching
 * and removes the fragment. Play-again only resets the board.
 */
package sg.bigo.game.activity;

import sg.bigo.game.gameplayer.views.GameResultFragment;
import sg.bigo.log.LevelLogFacade;

class GameResultListener implements GameResultFragment.ResultStatusListener {
    final GamePlayerActivity activity;

    GameResultListener(GamePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }

    @Override
    public void onDismiss() {
        activity.clickMic();
    }

    @Override
    public void onRestart() {
        activity.removeGameResultFragment();

        activity.mInvitingInfo.resetInviteInfo();
        activity.resetBoardDataForRestartGame();

        activity.restartGame();
    }

    @Override
    public void onStartGame() {
        LevelLogFacade.info("ludo_gaming", "(showGameResultFragment, onPlayAgainWithFriend2V2): " + activity.mGameInfo.gameType + " , " + activity.mInvitingInfo);
        activity.resetBoardDataForRestartGame();
        if (activity.mGameInfo.gameType == 2) {
            activity.initAndStartMatch();
            activity.removeGameResultFragment();
        }
    }

    @Override
    public void onPlayAgain() {
        activity.resetBoardDataForRestartGame();
    }
}
