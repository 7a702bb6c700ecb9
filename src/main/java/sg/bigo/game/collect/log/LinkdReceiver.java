/*
 * Broadcast receiver that answers two network SDK actions by uploading logs through XlogSender. An
 * upload-trigger action always sends, with log type 4. A diagnostic-trigger action sends with log
 * type 3, but only while the app is visible and the network is available. Both branches take the
 * uid and cookie from the intent extras.
 */
package sg.bigo.game.collect.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.entframework.ui.EntBaseActivity;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;

public class LinkdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LevelLogFacade.info("LinkdReceiver",
                "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        String action = intent.getAction();

        if (TextUtils.equals(action, "sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER")) {
            // A missing uid extra defaults to 0, and XlogSender then asks the bound service for
            // the uid itself.
            XlogSender.sendLog(context,
                               4,
                               UserSession.uidToLong(intent.getIntExtra("uid", 0)),
                               intent.getByteArrayExtra("cookie"));
        } else if (TextUtils.equals(action, "sg.bigo.sdk.network.action.ACTION_NET_DIAGNOSTIC_TRIGGER")) {
            boolean isApplicationVisiable = EntBaseActivity.isApplicationVisible();
            boolean isNetworkAvailable = AdIdStore.isNetworkAvailable(context);

            LevelLogFacade.warn("LinkdReceiver", "Diagnostic trigger, isApplicationVisiable=" +
                    isApplicationVisiable + ", isNetworkAvailable=" + isNetworkAvailable);

            if (!isApplicationVisiable || !isNetworkAvailable) {
                // do not report diagnostic if user in background or network is not available.
                return;
            }
            // The mask reads the signed int uid as unsigned, so an extra of -1 becomes 4294967295
            // rather than a negative long.
            XlogSender.sendLog(context,
                               3,
                               intent.getIntExtra("uid", 0) & 0xFFFFFFFFL,
                               intent.getByteArrayExtra("cookie"));

        }
    }
}
