/*
 * Turns the fetched Facebook avatar data into an FBProfile and posts it on the local event bus in
 * a Bundle under "FBProfile". Before that, it forwards the raw result to any listener set on the
 * processor.
 */
package sg.bigo.game.usersystem.login.auth;

import android.os.Bundle;

import org.json.JSONObject;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.thirdpartlib.auth.AvatarLoader;

class FbProfileCallback extends AvatarLoader.AvatarCallback {

    final FacebookAuthProcessor processor;
    final boolean firstLogin;
    final int genderCode;

    FbProfileCallback(FacebookAuthProcessor processor,  boolean firstLogin, int genderCode) {
        this.processor = processor;
        this.firstLogin = firstLogin;
        this.genderCode = genderCode;
    }

    @Override
    public void addAvatar(JSONObject item, int code) {
        super.addAvatar(item, code);

        if(processor.profileCallback != null) {
            processor.profileCallback.addAvatar(item, code);
        }

        // post
        Bundle args = new Bundle();
        FBProfile profile = FBProfile.create(firstLogin, item);

        // A stored gender code of 0 or above is saved again and overrides the Facebook gender as
        // text, e.g. 1 becomes "1"; -1 keeps the Facebook value.
        if (genderCode > -1) {
            UserPrefs.getSharedPreferences().setSex(genderCode);
            profile.gender = String.valueOf(genderCode);
        }

        args.putParcelable("FBProfile", profile);
        BusProvider.getLocalBus().post("sg.bigo.chickfight.action.FETCHED_FB_PROFILE", args);
    }
}
