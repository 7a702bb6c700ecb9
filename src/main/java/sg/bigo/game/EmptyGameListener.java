package sg.bigo.game;

import android.util.Log;

/**
 * A HandlerListener that only logs; subclasses take the callbacks they need.
 */
public class EmptyGameListener extends HandlerListener.HandlerListenerStub {

    @Override
    public void onProgress(int current, int total) {
        Log.d("tag_game_invite", "onProgress() called with: current = [" + current + "], total = [" + total + "]");
    }

    @Override
    public void onError(int errCode) {
        Log.d("tag_game_invite", "onError() called with: errCode = [" + errCode + "]");
    }
}
