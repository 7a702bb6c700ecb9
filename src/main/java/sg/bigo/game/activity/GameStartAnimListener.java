package sg.bigo.game.activity;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Listener whose onFinished() hides and clears the game-start image; the other two callbacks do nothing.
 */
class GameStartAnimListener implements SVGACallback {

    final GameStartAnimCallback host;

    GameStartAnimListener(GameStartAnimCallback host) {
        this.host = host;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        host.activity.mGameStartIV.setVisibility(View.GONE);
        // Dropping the drawable means the hidden view no longer holds its image.
        host.activity.mGameStartIV.setImageDrawable(null);
    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}
