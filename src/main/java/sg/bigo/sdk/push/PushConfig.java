package sg.bigo.sdk.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * How push is set up in this app: FCM is its only channel, enabled under a tag when Play services
 * are there, and the service class given to PushManager also gets each FCM message.
 */
public class PushConfig {
    private static volatile Class<?> messageHandlerClass;
    private static volatile String fcmTag = "";

    static void setMessageHandlerClass(Class<?> handlerClass) {
        messageHandlerClass = handlerClass;
    }

    public static Class<?> getMessageHandlerClass() {
        return messageHandlerClass;
    }

    /**
     * Empty while FCM is disabled.
     */
    public static void setFcmTag(String tag) {
        fcmTag = tag;
    }

    public static boolean isFcmSupported(Context context) {
        return !TextUtils.isEmpty(fcmTag);
    }

    public static boolean isMiPushSupported() {
        return false;
    }

    public static boolean isHwPushSupported() {
        return false;
    }

    public static boolean isFcmOnly() {
        return !isMiPushSupported() && !isHwPushSupported();
    }

    public static boolean useAltTokenType() {
        return false;
    }
}
