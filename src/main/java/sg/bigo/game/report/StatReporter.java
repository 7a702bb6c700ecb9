package sg.bigo.game.report;

import android.support.annotation.NonNull;

import java.util.Map;

import sg.bigo.sdk.blivestat.SdkContextHolder;

/**
 * Shared entry point that hands events straight to SdkContextHolder; info must be non-null.
 */
public class StatReporter {

    /**
     * 埋点上报入口
     */
    public static void report(String eventId, @NonNull Map<String, String> info){
        SdkContextHolder.getInstance().reportEvent(eventId, info);
    }

    public static void reportEvent(String eventId, @NonNull Map<String, String> info) {
        report(eventId, info);
    }
}
