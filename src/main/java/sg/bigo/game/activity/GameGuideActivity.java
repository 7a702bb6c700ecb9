/*
 * Runs a tutorial game on the render engine provided by BaseGameActivity. It hides the top and
 * bottom bars and plays a background track that is paused and resumed with the activity. Once the
 * engine reports init done, it pushes two fixed players, the current user and an opponent with uid
 * -1, then the guide command, all as JSON. Engine data types 101 to 103 are handled here: 101 ends
 * the guide with the over dialog, 102 and 103 report guide stages, and other types go to the base
 * class. Back is ignored until the dialog opens, and finish always sends a game-end message first.
 */
package sg.bigo.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.gameplayer.views.GameGuideOverDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.gameplayer.helper.GameJsonBuilder;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.log.LevelLogFacade;

public class GameGuideActivity extends BaseGameActivity {

    private static final String TAG = "ludo_gaming";

    /**
     * While true, back presses are swallowed; only showGameGuideOverDialog clears it, so the guide
     * cannot be left by back before it ends.
     */
    private boolean mInterceptBack = true;

    @Override
    protected void initIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.cl_game_topbar).setVisibility(View.GONE);
        findViewById(R.id.cl_game_bottombar).setVisibility(View.GONE);

        // Starts the track that onResume, onPause and the over dialog refer to by the same name.
        SoundManager.getInstance().playSound("1bg_music.aac", 1, 2, -1);
    }

    @Override
    protected void initPanels() {
    }

    @Override
    public void onVenusData(int dataType, String data) {
        // 101 ends the guide, 102 and 103 report guide stages 2 and 3, anything else is left to
        // the base class.
        if (dataType == 101) {
            Log.d(TAG, "showGameGuideOverDialog");
            showGameGuideOverDialog();
        } else if (dataType == 102) {
            GameEventReport.reportGuideShown(2);
        } else if (dataType == 103) {
            GameEventReport.reportGuideShown(3);
        } else {
            super.onVenusData(dataType, data);
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // 恢复背景音乐
        SoundManager.getInstance().resume("1bg_music.aac");
    }

    @CallSuper
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // 暂停背景音乐
        SoundManager.getInstance().pause("1bg_music.aac");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!mInterceptBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The end message (type 0, leaveRoom true) is sent before super.finish, on every finish
        // path.
        jniOperateGameEnd(0, true);
        super.finish();
    }

    @Override
    public void onVenusInitFinish(boolean result, String logInfo) {
        // The base class runs its init handling first; users are then sent before the guide
        // command.
        super.onVenusInitFinish(result, logInfo);

        // push game user
        jniOperateGameUser();
        // operate game guide
        jniOperateGameGuide();
    }

    protected void jniOperateGameGuide() {
        String operateJson = GameJsonBuilder.buildGameGuideJson();
        // The JSON is logged only when debugMode is false.
        if (!BuildModeFlags.debugMode) {
            LevelLogFacade.debug(TAG, Strings.format("jniOperateGameGuide[operateJson=%s]", new Object[]{operateJson}));
        }
        sendDataToRender(operateJson);
    }

    protected void jniOperateGameUser() {
        List<GameUserBean> userList = new ArrayList<>();
        GameUserBean user1 = new GameUserBean();
        user1.imageType = 0;
        user1.avatarUrl = LocalAvatarUtils.getAvatarPathById(7);
        // First player is the local user: uid from the session, local avatar 7, a fixed name and
        // sex 2.
        user1.name = "LISALISALISA";
        user1.sex = 2;
        user1.uid = UserSession.getMyUid();
        userList.add(user1);

        GameUserBean user2 = new GameUserBean();
        user2.imageType = 0;
        user2.avatarUrl = LocalAvatarUtils.getAvatarPathById(6);
        user2.name = "Abhi";
        user2.sex = 1;
        // Second player is a fixed opponent with uid -1, local avatar 6 and sex 1.
        user2.uid = -1;
        userList.add(user2);

        String operateJson = GameJsonBuilder.buildUserRefreshJson(userList,
                mGameInfo.gameType);
        if (!BuildModeFlags.debugMode) {
            LevelLogFacade.debug(TAG, Strings.format("jniOperateGameUser[operateJson=%s]", new Object[]{operateJson}));
        }
        sendDataToRender(operateJson);
    }

    protected void jniOperateGameEnd(int type, boolean leaveRoom) {
        String operateJson = GameJsonBuilder.buildGameEndJson(type, leaveRoom);
        LevelLogFacade.debug(TAG, Strings.format("jniOperateGameEnd[operateJson=%s]", new Object[]{operateJson}));
        // Unlike the other helpers, this goes straight to VenusManager instead of sendDataToRender
        // and is logged in every build mode.
        VenusManager.getInstance().sendData(operateJson);
    }

    private void showGameGuideOverDialog() {
        // Cleared before the dialog opens so back works from here on.
        mInterceptBack = false;

        // 暂停背景音乐
        SoundManager.getInstance().pause("1bg_music.aac");

        GameGuideOverDialog dialog = new GameGuideOverDialog();
        // The guide-over callback is built with this activity.
        dialog.setOnGuideCallback(new GameGuideOverListener(this));
        dialog.show(getSupportFragmentManager(), "game_guide_over_animation");
    }
}
