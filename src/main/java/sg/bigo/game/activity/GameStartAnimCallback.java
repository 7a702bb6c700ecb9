/*
 * Receives the parsed SVGA game-start animation for the base game activity. On success it enables
 * anti-aliasing, loads the video into the activity's start view, makes the view visible, attaches
 * a GameStartAnimListener and starts playback. On error it only logs.
 */
package sg.bigo.game.activity;

import android.support.annotation.NonNull;
import android.view.View;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import sg.bigo.log.LevelLogFacade;

class GameStartAnimCallback implements SVGAParser.ParseCompletion {
    final BaseGameActivity activity;

    GameStartAnimCallback(BaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        videoItem.setAntiAlias(true);
        activity.mGameStartIV.setVideoItem(videoItem);
        activity.mGameStartIV.setVisibility(View.VISIBLE);
        activity.mGameStartIV.setCallback(new GameStartAnimListener(this));
        activity.mGameStartIV.startAnimation();
    }

    @Override
    public void onError() {
        LevelLogFacade.error("ludo_gaming", "gameStartAnim[onError]");
    }
}
