package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import sg.bigo.common.AppState;
import sg.bigo.log.LogFacade;

/**
 * Where the push SDK meets the app: its context, the hand-over of a received push to the app's
 * PushReceiver, and the report of push failures.
 */
public class PushReporter {
    public static final String ACTION_PUSH_DATA = "sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA";

    public static Context getContext() {
        return AppState.getAppContext();
    }

    /**
     * Broadcasts msg, the payload's JSON text, to this app's receivers of ACTION_PUSH_DATA with its
     * source (1 FCM) and the uid it came for, holding a wake lock named wakeLockTag meanwhile.
     */
    public static void handlePushMessage(Context context, int pushSource, String msg, Bundle extras, int myUid, String wakeLockTag) {
        if (TextUtils.isEmpty(msg)) {
            LogFacade.error("bigo-push", "handlePushMessage without payload, extras=" + extras);
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag).acquire(10 * 1000L);
        Intent intent = new Intent(ACTION_PUSH_DATA);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_payload", msg);
        intent.putExtra("extra_push_type", pushSource);
        intent.putExtra("extra_cur_uid", myUid);
        sendIntent(context, intent, false);
    }

    /**
     * Starts intent's service when service is true, else broadcasts it.
     */
    public static void sendIntent(Context context, Intent intent, boolean service) {
        if (service) {
            context.startService(intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    public static void report(Context context, int code, String msg) {
        LogFacade.error("bigo-push", "push error code=" + code + ", msg=" + msg);
    }
}
