/*
 * Hosts a game that VenusManager draws onto a TextureView the subclass supplies, and ties
 * rendering to the activity lifecycle. After creation, the view is bound and the activity
 * registers itself as the Venus callback. Rendering resumes and pauses with the activity and is
 * cleaned up on destroy. When Venus reports its init result, the subclass's config data is sent
 * and the result reaches subclasses on the main thread; later data messages go to onVenusData.
 */
package sg.bigo.game.game;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.activity.LocalizationActivity;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.Logger;

public abstract class AbsGameActivity extends LocalizationActivity implements
        VenusManager.VenusCallback {

    /**
     * Holds the latest init result and stays false until Venus reports success.
     */
    protected boolean mIsVenusInited = false;
    /**
     * Venus is initialised again here when the activity is restored from a saved state.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.i("LocalizationActivity", "will call init venus in AbsGameActivity.onCreate");
            VenusManager.init(this);
        }
        // Runs on every creation, so getGameView must already return a non-null view here.
        initBoard();
    }

    @Override
    @CallSuper
    protected void onResume() {
        Log.d("LocalizationActivity", "onResume");
        super.onResume();
        VenusManager.getInstance().resumeRender();
    }

    @Override
    @CallSuper
    protected void onPause() {
        Log.d("LocalizationActivity", "onPause");
        // Rendering stops before the base pause logic runs, mirroring onResume, where it restarts
        // after it.
        VenusManager.getInstance().pauseRender();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        VenusManager.getInstance().cleanup();
        super.onDestroy();
    }

    private void initBoard() {
        TextureView view = getGameView();
        VenusManager.getInstance().setTextureView(view);
        view.setVisibility(View.VISIBLE);
        VenusManager.getInstance().setCallback(this);
    }

    @Override
    public void onInitResult(boolean isSuccess, String msg) {
        mIsVenusInited = isSuccess;
        String data = getInitConfigData();
        // Null or empty config data is not sent.
        if (!TextUtils.isEmpty(data)) {
            VenusManager.getInstance().sendInitData(data);
        }
        // onVenusInitFinish is marked @MainThread, so it is posted through MainThreadUtils rather
        // than called directly.
        MainThreadUtils.runOnMainThread(() -> onVenusInitFinish(isSuccess, msg));
    }

    @MainThread
    protected void onVenusInitFinish(boolean isSuccess, String msg) {}

    @Override
    public void onDataReceived(int type, String json) {
        onVenusData(type, json);
    }

    protected void onVenusData(int type, String data) {

    }

    /**
     * for sub classes
     * @return game view
     */
    protected abstract TextureView getGameView();

    /**
     * for sub classes
     * @return init config data
     */
    protected abstract String getInitConfigData();
}
