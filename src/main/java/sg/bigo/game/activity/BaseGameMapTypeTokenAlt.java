/*
 * A second Gson type token for the same Map of String to Integer, also holding the owning game
 * activity.
 */
package sg.bigo.game.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BaseGameMapTypeTokenAlt extends TypeToken<Map<String, Integer>> {
    final BaseGameActivity activity;

    BaseGameMapTypeTokenAlt(BaseGameActivity activity) {
        this.activity = activity;
    }
}
