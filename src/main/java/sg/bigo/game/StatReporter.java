/*
 * Reports an action event: the action number is stored in a map as a decimal string and sent under
 * a fixed event id.
 */
package sg.bigo.game;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class StatReporter extends sg.bigo.game.report.StatReporter {

    public static void reportAction(int action) {
        Map<String, String> info = new ArrayMap<>();
        info.put("action", String.valueOf(action));
        report("0102003", info);
    }

}
