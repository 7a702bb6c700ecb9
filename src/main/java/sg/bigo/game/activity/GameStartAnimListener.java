package sg.bigo.game.activity;

import android.view.View;

import com.opensource.svgaplayer.x;

/**
 * Listener whose z() hides and clears the game-start image; the other two callbacks do nothing.
 */
class GameStartAnimListener implements x {

    final GameStartAnimCallback host;

    GameStartAnimListener(GameStartAnimCallback host) {
        this.host = host;
    }

    @Override
    public void y() {

    }

    @Override
    public void z() {
        host.activity.mGameStartIV.setVisibility(View.GONE);
        // Dropping the drawable means the hidden view no longer holds its image.
        host.activity.mGameStartIV.setImageDrawable(null);
    }

    @Override
    public void z(int frame, double percentage) {

    }
}
