package com.yy.sdk.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Map;

/**
 * What the media manager needs to know about the device and the session: the operator and SIM
 * facts, the proxy, the audio processing switches, and the host told about the session's course.
 * Made per bind as the load listener that hears when the engine's service is bound.
 */
public class MediaConfig implements MediaSdkManager.MediaLoadListener {

    private static BaseMediaManager attached;
    private static CallHost.BindListener bindListener;

    final MediaSdkManager manager;

    public MediaConfig(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBound(boolean bound) {
        CallHost.BindListener listener = bindListener;
        if (listener != null) {
            listener.onBound(bound);
        }
    }

    /**
     * The manager whose host hears about the session from now on; its host also reports network
     * changes to it.
     */
    static void attach(Context context, BaseMediaManager manager) {
        attached = manager;
        if (manager.callHost != null && manager instanceof MediaSdkManager) {
            manager.callHost.setListener(new StateChangeAdapter((MediaSdkManager) manager));
        }
    }

    static void setBindListener(CallHost.BindListener listener) {
        bindListener = listener;
    }

    static void onStartMedia() {
        BaseMediaManager manager = attached;
        if (manager != null && manager.callHost != null) {
            manager.callHost.onCallStart();
        }
    }

    static void onJoinChannel() {
        onStartMedia();
    }

    static void stopConfig() {
        BaseMediaManager manager = attached;
        if (manager != null && manager.callHost != null) {
            manager.callHost.onCallEnd();
        }
    }

    static void resetConfig() {
        BaseMediaManager manager = attached;
        if (manager != null && manager.callHost != null) {
            manager.callHost.onCallReset();
        }
        attached = null;
        bindListener = null;
    }

    /**
     * Seat index to uid of seats preset before the session; none here, the players' uids reach the
     * engine with updateUids once media runs.
     */
    static Map<Integer, Integer> getSeatConfig() {
        return null;
    }

    /**
     * The app reaches the media servers directly; no socks proxy is configured, so the proxy
     * address getters below give 0.
     */
    static boolean hasProxy() {
        return false;
    }

    static int getProxyUser() {
        return 0;
    }

    static short getProxyPassword() {
        return 0;
    }

    static int getProxyAltUser() {
        return 0;
    }

    static short getProxyAltPassword() {
        return 0;
    }

    static boolean isAecEnabled() {
        return !SdkEnvironment.CONFIG.aecDisabled;
    }

    static boolean isAecForced() {
        return SdkEnvironment.CONFIG.playAecEnabled;
    }

    static boolean isAgcEnabled() {
        return !SdkEnvironment.CONFIG.playAecDisabled;
    }

    /**
     * A resident engine is kept between sessions; only theme rooms keep theirs.
     */
    static boolean isResident(Context context) {
        return isThemeRoom();
    }

    static boolean isThemeRoom() {
        return false;
    }

    static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimCountryIso();
    }

    /**
     * Active SIM cards, read only with the phone state permission; 1 otherwise.
     */
    static int getActiveSimCount(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (sm != null) {
                return Math.max(1, sm.getActiveSubscriptionInfoCount());
            }
        }
        return 1;
    }
}
