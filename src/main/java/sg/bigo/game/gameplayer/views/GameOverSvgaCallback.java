/*
 * When the game-over SVGA animation finishes, logs the milliseconds since the start time given at
 * construction. It then dismisses GameOverFragment and signals the fragment's animation callback.
 */
package sg.bigo.game.gameplayer.views;

import sg.bigo.game.utils.SimpleSvgaCallback;
import sg.bigo.log.LevelLogFacade;

class GameOverSvgaCallback extends SimpleSvgaCallback {
    final long startTime;
    final GameOverFragment fragment;

    GameOverSvgaCallback(GameOverFragment gameOverFragment, long j) {
        this.fragment = gameOverFragment;
        this.startTime = j;
    }

    @Override
    public void onFinished() {
        // Nothing happens when the fragment has no activity or its activity is finishing, so a
        // late animation end does not dismiss a fragment that is being torn down.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            LevelLogFacade.debug("GameOverFragment", "(showMatchSucSVGA): " + (System.currentTimeMillis() - this.startTime));
            this.fragment.dismiss();
            if (this.fragment.mAnimationCallback != null) {
                this.fragment.mAnimationCallback.onFinished();
            }
        }
    }
}
