/*
 * Receives the parsed SVGA start animation, installs it on the activity's start view, makes the
 * view visible and plays it; parse errors are only logged.
 */
package sg.bigo.game.activity;

import android.support.annotation.NonNull;
import android.view.View;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import sg.bigo.log.Logger;

class GameStartAnimLoadListener implements SVGAParser.ParseCompletion {
    final BaseGameActivity activity;

    GameStartAnimLoadListener(BaseGameActivity activity1) {
        activity = activity1;
    }

    @Override // com.opensource.svgaplayer.SVGAParser.ParseCompletion
    public void onComplete(@NonNull SVGAVideoEntity item) {
        item.setAntiAlias(true);
        activity.mGameStartIV.setVideoItem(item);
        activity.mGameStartIV.setVisibility(View.VISIBLE);
        // The callback is set before startAnimation, so it is in place when playback begins.
        activity.mGameStartIV.setCallback(new GameStartAnimCallback(this));
        activity.mGameStartIV.startAnimation();
    }

    @Override // com.opensource.svgaplayer.SVGAParser.ParseCompletion
    public void onError() {
        // On error, the view keeps its previous visibility and no animation runs.
        Logger.e("BaseGameActivity", "gameStartAnim[onError]");
    }
}
