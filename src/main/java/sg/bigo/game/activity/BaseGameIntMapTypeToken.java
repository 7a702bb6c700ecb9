/*
 * Gson type token capturing the generic type Map<String, Integer>, holding the activity passed to
 * its constructor.
 */
package sg.bigo.game.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BaseGameIntMapTypeToken extends TypeToken<Map<String, Integer>> {
    final BaseGameActivity activity;

    BaseGameIntMapTypeToken(BaseGameActivity activity1) {
        super();
        activity = activity1;
    }
}
