package sg.bigo.game.activity;

import android.support.annotation.NonNull;
import android.view.View;

import com.opensource.svgaplayer.ab;
import com.opensource.svgaplayer.f;

import sg.bigo.log.Logger;

class GameStartAnimLoadListener implements f.y {
    final BaseGameActivity activity;

    GameStartAnimLoadListener(BaseGameActivity activity1) {
        activity = activity1;
    }

    @Override // com.opensource.svgaplayer.f.y
    public void z(@NonNull ab item) {
        item.z(true);
        activity.mGameStartIV.setVideoItem(item);
        activity.mGameStartIV.setVisibility(View.VISIBLE);
        activity.mGameStartIV.setCallback(new GameStartAnimCallback(this));
        activity.mGameStartIV.y();
    }

    @Override // com.opensource.svgaplayer.f.y
    public void z() {
        Logger.e("BaseGameActivity", "gameStartAnim[onError]");
    }
}
