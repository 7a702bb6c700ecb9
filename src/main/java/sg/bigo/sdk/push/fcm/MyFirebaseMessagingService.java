/*
 * Receives FCM callbacks: data messages are copied into a Bundle, processed through FcmPushManager
 * and then forwarded as an Intent to the handler class set in PushConfig, while refreshed tokens
 * are saved as type 1 and uploaded. Notification payloads are only logged.
 */
package sg.bigo.sdk.push.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushReporter;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.MyUidHolder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("bigo-push", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                LogFacade.info("bigo-push", "Message data payload: " + remoteMessage.getData());
                Map<String, String> data = remoteMessage.getData();
                Bundle bundle = new Bundle();
                // Every data value is a String, so each entry goes into the Bundle unchanged and
                // the same extras feed both the manager and the forwarded Intent.
                for (Map.Entry<String, String> entry: data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                // The application context must implement MyUidHolder; otherwise the cast throws
                // and the catch below logs it.
                FcmPushManager.handleFcmPushMessage(this, bundle, ((MyUidHolder)getApplicationContext()).getMyUid());
                Class<?> receiverClass = PushConfig.getMessageHandlerClass();
                if (receiverClass == null) {
                    // Returning here also skips the notification payload log below.
                    return;
                }
                Intent i = new Intent(MyFirebaseMessagingService.this, receiverClass);
                i.setAction("sg.bigo.chickfight.sdk.push.fcm.FCM_PUSH_MESSAGE");
                i.putExtras(bundle);
                PushReporter.sendIntent(MyFirebaseMessagingService.this, i, true);
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                LogFacade.info("bigo-push", "Message Notification Body: "
                        + remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            // Any exception during handling is logged and swallowed, so the callback itself never
            // throws.
            LogFacade.info("bigo-push", "Failed to receive messgae:", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        LogFacade.info("bigo-push", "Refreshed token: " + token);
        // Type 1 is the FCM slot in TokenStorage; saving comes before the upload because
        // uploadTokenToServer reads tokens from storage.
        TokenManager.getInstance().saveTokenAndUpload(token, 1);
    }
}
