/*
 * Builds string maps for connection quality and popup events and sends each through one private
 * report helper. Booleans become "1" or "0", and numbers go through String.valueOf. Both
 * connection methods share one event id, and the reason variant adds a "reason" key. Both popup
 * methods share a second id, and is_show tells them apart: 1 when the popup is shown, 0 on a
 * selection.
 */
package sg.bigo.game.report;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;


/**
 * Connection and popup stat events, all sent through StatsDispatcher.
 */
public class ConnectionReporter {

    public static void reportConnection(final boolean isNetConnected, final int rtt, final int skipReq
            , final int normalReq, final long roomId){
        Map<String, String> info = new ArrayMap<>();
        info.put("net_conn", isNetConnected ? "1" : "0");
        info.put("rtt", String.valueOf(rtt));
        info.put("skip_req", String.valueOf(skipReq));
        info.put("normal_req", String.valueOf(normalReq));
        info.put("room_id", String.valueOf(roomId));
        report("050101100", info);
    }

    public static void reportConnectionWithReason(final boolean isNetConnected, final int rtt,
            final int skipReq , final int normalReq, String reason, final long roomId){
        Map<String, String> info = new ArrayMap<>();
        info.put("net_conn", isNetConnected ? "1" : "0");
        info.put("rtt", String.valueOf(rtt));
        info.put("skip_req", String.valueOf(skipReq));
        info.put("normal_req", String.valueOf(normalReq));
        // This is the only key beyond reportConnection's; reason is put as given, so a null reason
        // goes in as a null value.
        info.put("reason", reason);
        info.put("room_id", String.valueOf(roomId));
        report("050101100", info);
    }

    public static void reportShown(){
        Map<String, String> info = new ArrayMap<>();
        info.put("is_show", "1");
        report("050101101", info);
    }

    public static void reportSelection(final boolean iconOn){
        Map<String, String> info = new ArrayMap<>();
        // is_show 0 marks a selection under the same event id as reportShown, and select tells
        // whether the icon was on.
        info.put("is_show", "0");
        info.put("select", iconOn ? "1" : "0");
        report("050101101", info);
    }

    private static void report(final String eventId, final @NonNull Map<String, String> info){
        StatsDispatcher.report(eventId, info);
    }
}
