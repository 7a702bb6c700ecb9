/*
 * Receives deep-link and push-notification intents, runs side effects for some push types, routes
 * the link and then finishes itself. onCreate and onNewIntent both call preDispatch, which stores
 * the intent, its data string and its push extras in fields, and then dispatch, which routes using
 * those fields. The order matters because dispatch reads only what preDispatch stored. The
 * startActivity override changes every start made from here, including the home-screen fallback.
 */
package sg.bigo.game.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.List;

import sg.bigo.game.GameInviteParser;
import sg.bigo.game.deeplink.DeepLinkManager;
import sg.bigo.game.deeplink.DeepLinkUtil;
import sg.bigo.game.gameplayer.GameProxy;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushInfo;

public class DeepLinkActivity extends AppBaseActivity {
    private static final String TAG = "DeepLinkActivity";
    public static final String MAIN_ACTIVITY = "main";
    public static final String LIKED_LIST_ACTIVITY = "newlikes";
    public static final String EXTRA_PUSH_CMD = "extra_push_cmd";
    public static final String EXTRA_PUSH_APP_IN = "extra_push_app_in";
    public static final String FROM_DEEPLINK = "from_deeplink";
    public static final String EXTRA_PUSH_TO_UID = "extra_push_to_uid";

    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
    public static final String EXTRA_PUSH_TXT_TYPE = "extra_push_txt_type";
    public static final String EXTRA_PUSH_SEQ = "extra_push_msg_seq";
    public static final String EXTRA_PUSH_RESERVED = "extra_push_reserved";
    public static final String EXTRA_PUSH_VIDEO_URL = "extra_push_video_url";
    public static final String EXTRA_PUSH_STATS_BUNDLE = "extra_push_stats_bundle";
    public static final String EXTRA_PUSH_SHOW_TYPE = "EXTRA_PUSH_SHOW_TYPE";
    public static final String EXTRA_PUSH_MSG_TYPE = "extra_push_msg_type";

    private String mUriString;
    private Intent mIntent;
    private String pushReserved;
    private int pushMsgType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preDispatch(getIntent());
        // Hands this launch to the AppsFlyer SDK so that it can read the deep-link data.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        checkReportPushClicked();

        dispatch();
    }

    private void checkReportPushClicked() {
        // Reads the intent stored by preDispatch, so this must run after it.
        if (mIntent.getIntExtra("key_launch_from", -1) != 2) {
            return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri currentUri = intent.getData();
        Uri oldUri = getIntent().getData();
        // A new intent whose data URI equals the launching intent's is logged and dropped, so a
        // repeated delivery is not dispatched twice; a null URI is never treated as a duplicate.
        if (currentUri != null && currentUri.equals(oldUri)) {
            LevelLogFacade.debug(TAG, "onNewIntent ignore duplicate uri:" + currentUri);
        } else {
            // While YYGlobals reports not bound, new intents are ignored without any log.
            if (YYGlobals.isBound()) {
                preDispatch(intent);
                dispatch();
            }
        }
    }

    /**
     * Message type 32 turns the reserved payload into a game invite sent through GameProxy. Type
     * 22 marks a pending friend-request pull and posts the add-friend bus event. Other types,
     * including the default 0, trigger nothing here.
     */
    private void preDispatch(Intent intent) {
        mIntent = intent;
        mUriString = mIntent.getDataString();
        pushReserved = mIntent.getStringExtra(EXTRA_PUSH_RESERVED);
        pushMsgType = mIntent.getIntExtra(EXTRA_PUSH_MSG_TYPE, 0);
        if (pushMsgType == 32) {
            PushInfo pushInfo = new PushInfo();
            pushInfo.msgType = pushMsgType;
            pushInfo.reserved = pushReserved;
            GameProxy.getInstance().sendInvite(GameInviteParser.parseInviteData(pushInfo,1));
        }else if (pushMsgType == 22) {
            UserPrefs.getSharedPreferences().setFriendRequestPull(true);
            Bundle data = new Bundle();
            BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_GAME_ADD_FRIEND_PUSH", data);
        }
    }

    private void dispatch() {
        LogFacade.info("like-link", "dispatch url=" + mUriString);

        // Links that DeepLinkManager accepts are dispatched unchanged; otherwise web links are
        // searched for a room code; anything else falls back to the home screen.
        if (DeepLinkManager.handleLink(this, mUriString)) {
            DeepLinkManager.dispatchLink(this, mUriString);
        } else if (!TextUtils.isEmpty(mUriString) && isCheckHttps()) {
            Uri uri = Uri.parse(mUriString);
            String lastPath = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPath)) {
                String roomCode = uri.getQueryParameter("roomcode");
                LevelLogFacade.debug(TAG, "lastPath=" + lastPath + " ,roomCode=" + roomCode);
                if (!TextUtils.isEmpty(roomCode)) {
                    // Example: a roomcode parameter of 123 produces a join_game link with
                    // roomcode=123 under DeepLinkUtil.scheme.
                    String formatLink = (DeepLinkUtil.scheme+"://join_game?roomcode="+roomCode).toString();
                    DeepLinkManager.dispatchLink(this, formatLink);
                }
            }
        }else {
            jumpToTaskTopActivity();
        }

        // This activity finishes after every routing outcome unless it is already finishing.
        if (!isFinishedOrFinishing()) {
            finish();
        }
    }

    private boolean isCheckHttps(){
        return "http".equalsIgnoreCase(Uri.parse(mUriString).getScheme()) || "https".equalsIgnoreCase(Uri.parse(mUriString).getScheme());
    }

    private void jumpToTaskTopActivity() {
        // Home is opened only when nothing is below this activity in its task; otherwise finishing
        // returns to the screen underneath.
        if (isTaskRoot()) {
            LevelLogFacade.info(TAG, "task root,jump to launcher");
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // When this is the only activity in its task, start the target in a new task
        try {
            // Only the first task in the returned list is checked; if it holds a single activity
            // whose top is this class, the intent also gets FROM_DEEPLINK=true. Any exception,
            // such as an empty list, leaves the intent unchanged and the start still goes ahead.
            ActivityManager systemService = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> forbidTask = systemService.getRunningTasks(10);
            ActivityManager.RunningTaskInfo runningTaskInfo = forbidTask.get(0);
            if (runningTaskInfo.numActivities == 1
                    && runningTaskInfo.topActivity.getClassName().equals(this.getClass().getName())) {
                LevelLogFacade.debug(TAG, "This is last activity in the stack");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(FROM_DEEPLINK, true);
            }
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        super.startActivity(intent, options);
    }

}
