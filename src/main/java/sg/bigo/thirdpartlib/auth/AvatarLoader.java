/*
 * Looks up the signed-in user through the Graph me request and lets an AvatarCallback add an
 * avatar field to the returned JSON; with no current profile, the callback gets null at once and
 * adds nothing.
 */
package sg.bigo.thirdpartlib.auth;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarLoader {

    public abstract static class AvatarCallback {

        /**
         * Null JSON is ignored, and a missing id becomes an empty string; a JSONException from put
         * is printed and the field stays absent.
         */
        public void addAvatar(JSONObject userJson, int size) {
            if (userJson != null) {
                try {
                    String url = this.buildAvatarUrl(userJson.optString("id", ""), size);
                    userJson.put("avatar", url);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

            }
        }

        private String buildAvatarUrl(String sid, int size) {
            // Size goes into the format string before %s is filled, so size 100 gives
            // width=100&height=100; the whole text then passes through Uri.encode.
            return Uri.encode(String.format("https://graph.facebook.com/%s/picture?width=" + size + "&height=" + size, sid));
        }
    }

    public void fetchAvatar(AccessToken accessToken, int size, AvatarCallback callback) {
        if (Profile.getCurrentProfile() != null) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphCallback(this, callback, size));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "gender,name");
            request.setParameters(parameters);
            request.executeAsync();
        } else if (callback != null) {
            callback.addAvatar((JSONObject) null, size);
        }
    }
}
