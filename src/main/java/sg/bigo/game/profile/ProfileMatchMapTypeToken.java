/*
 * Captures the generic type Map<Integer, MatchInfo2> as a Gson TypeToken, so cached JSON can be
 * parsed back into that map.
 */
package sg.bigo.game.profile;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import sg.bigo.game.match.protocol.MatchInfo2;

class ProfileMatchMapTypeToken extends TypeToken<Map<Integer, MatchInfo2>> {
    final ProfileViewModel viewModel;

    ProfileMatchMapTypeToken(ProfileViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
