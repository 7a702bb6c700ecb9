/*
 * Gson type token for a Map from String keys to Integer values, keeping a reference to the owning
 * game activity.
 */
package sg.bigo.game.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BaseGameMapTypeToken extends TypeToken<Map<String, Integer>> {
    final BaseGameActivity activity;

    BaseGameMapTypeToken(BaseGameActivity activity) {
        this.activity = activity;
    }
}
