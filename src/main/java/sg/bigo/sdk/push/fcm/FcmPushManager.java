/*
 * Enables Firebase Cloud Messaging only when Google Play services are available, switching the
 * messaging service component on or off and validating tokens before asking TokenManager to
 * upload. Received data messages go to PushReporter as channel 1, the same number the token code
 * uses for FCM. Token deletion goes straight to FirebaseInstanceId.
 */
package sg.bigo.sdk.push.fcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashSet;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushReporter;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.util.AdIdStore;

public class FcmPushManager {

    // values never accepted as FCM tokens
    private static final HashSet<String> INVALID_TOKEN_KEYWORDS = new HashSet<>();

    static {
        // Matching is exact and case-sensitive, which is why both null and NULL are listed.
        INVALID_TOKEN_KEYWORDS.add("AP");
        INVALID_TOKEN_KEYWORDS.add("MESSENGER");
        INVALID_TOKEN_KEYWORDS.add("null");
        INVALID_TOKEN_KEYWORDS.add("NULL");
        INVALID_TOKEN_KEYWORDS.add("sg.bigo.chickfight");
    }

    /**
     * Returns whether FCM is supported regardless of enabled; the tag is stored and the component
     * enabled only when both are true, otherwise the tag is cleared to an empty string and the
     * component disabled.
     */
    public static boolean enableFcmPush(Context context, boolean enabled, String tag) {
        boolean result = isFcmAvailable(context);

        LogFacade.info("bigo-push", "enableFcmPush:" + enabled + ",support:" + result);
        if (enabled && result) {
            PushConfig.setFcmTag(tag);
            AdIdStore.setComponentEnabled(context, MyFirebaseMessagingService.class, true);
        } else {
            PushConfig.setFcmTag("");
            AdIdStore.setComponentEnabled(context, MyFirebaseMessagingService.class, false);
        }
        return result;
    }

    private static boolean checkFcmSupported(Context context) {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int errorCode = googleApi.isGooglePlayServicesAvailable(context);
        // isGooglePlayServicesAvailable returns 0 only when Play services are usable; any other
        // code makes FCM unsupported.
        if (errorCode != 0) {
            LevelLogFacade.error("bigo-push", "FCM is not supported on this device.");
            return false;
        }

        return true;
    }

    public static boolean isFcmAvailable(Context context) {
        boolean result = false;
        // Exceptions from the Play services check are logged and treated as unsupported.
        try {
            result = checkFcmSupported(context);
        } catch (Exception e) {
            LevelLogFacade.warn("bigo-push", "Device not support fcm", e);
        }
        return result;
    }

    public static boolean isValidToken(String token) {
        // Null and empty tokens fail, as well as the listed keywords.
        return !TextUtils.isEmpty(token) && !INVALID_TOKEN_KEYWORDS.contains(token);
    }

    public static void registerFcm(Context context) {
        if (isFcmAvailable(context)) {
            try {
                // The fetched token only decides whether to upload; uploadTokenToServer reads the
                // saved tokens from TokenStorage, not this value.
                String token = FirebaseInstanceId.getInstance().getToken();
                LogFacade.info("bigo-push", "registerFCM FCM Registration Token: " + token);
                if (isValidToken(token)) {
                    TokenManager.getInstance().uploadTokenToServer();
                }
            } catch (Exception e) {
                // Failures are only logged; nothing retries.
                LogFacade.info("bigo-push", "registerFCM failed", e);
            }
        }
    }

    public static void handleFcmPushMessage(Context context, Bundle extras, int myUid) {
        LogFacade.info("bigo-push", "handleFcmPushMessage extras="
                + AdIdStore.bundleToString(extras));
        String msg = extras.getString("msg");
        // Passes 1 as the channel number and a wake lock name specific to the FCM path.
        PushReporter.handlePushMessage(context, 1, msg, extras, myUid, "sg.bigo.sdk.push.fcm.wakeLock");
    }

    public static void deleteFcmToken() throws IOException {
        // Throws IOException to the caller; TokenStorage.deleteFcmToken catches it.
        FirebaseInstanceId.getInstance().deleteInstanceId();
    }
}
