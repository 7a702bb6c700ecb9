/*
 * Static entry point for sending events: reportEvent drops everything while disabled is set and
 * otherwise hands the event to the StatSender singleton. It also holds the current session id,
 * which InstallReporter attaches to daily reports, and a stored advertising id.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import java.util.UUID;

import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.log.BLiveLog;
import sg.bigo.sdk.blivestat.utils.DebugLogger;
import sg.bigo.sdk.blivestat.utils.HashUtil;

public class UploadManager {
    public static boolean disabled = false;
    private static String googleAdId;
    private static String sessionId;

    static {
        sessionId = null;
        googleAdId = null;
    }

    static void generateSession() {
        try {
            // The id is the first 20 characters of a hash of a random UUID. If hashing fails or
            // gives fewer than 20 characters, the exception is logged and the previous session id
            // stays.
            sessionId = HashUtil.hash(UUID.randomUUID().toString()).substring(0, 20);
            BLiveLog.info("UploadApi", "generate new session:%s" + sessionId);
        } catch (Exception e) {
            BLiveLog.error("UploadApi", "generateSession exception:" + e);
        }
    }

    static void clearSession() {
        sessionId = null;
    }

    /**
     * Null until generateSession succeeds, and null again after clearSession.
     */
    public static String getSessionId() {
        return sessionId;
    }

    public static String getGoogleAdId() {
        return googleAdId;
    }

    public static void setGoogleAdId(String stringValue) {
        googleAdId = stringValue;
    }

    static void reportEvent(Context context, BaseStaticsInfo event, boolean isImmediate) {
        if (disabled) {
            DebugLogger.log(new StringBuilder().append("UploadApi reportEvent but disabled").toString());
            return;
        }
        // Building the log text is skipped unless debug logging is enabled.
        if (DebugLogger.isEnabled()) {
            DebugLogger.log("ReportEvent -> " + event.getClass().getSimpleName() + ", " + event);
        }
        StatSender.getInstance().send(event, isImmediate);
    }

    /**
     * Defaults to a deferred, non-immediate send.
     */
    static void reportEvent(Context context, BaseStaticsInfo event) {
        reportEvent(context, event, false);
    }
}
