/*
 * Sends an event straight away when the debug flag is set, and otherwise hands it to the SDK's
 * reportEvent call.
 */
package sg.bigo.game.report;

import android.support.annotation.NonNull;

import java.util.Map;

import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class StatsDispatcher {
  public static void report(String eventId, @NonNull Map<String, String> map) {
    if (BuildModeFlags.debugMode) {
      SdkContextHolder.getInstance().reportImmediately(eventId, map);
    } else {
        SdkContextHolder.getInstance().reportEvent(eventId, map);
    }
  }
}
