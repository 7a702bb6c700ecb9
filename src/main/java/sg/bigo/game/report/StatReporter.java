package sg.bigo.game.report;

import android.support.annotation.NonNull;

import java.util.Map;

import sg.bigo.sdk.blivestat.StatClient;

/**
 * Shared entry point that hands events straight to StatClient; info must be non-null.
 */
public class StatReporter {

    /**
     * 埋点上报入口
     */
    public static void report(String eventId, @NonNull Map<String, String> info){
        StatClient.getInstance().report(eventId, info);
    }
}
