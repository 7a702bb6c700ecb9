/*
 * Carries an avatar callback and a size across the asynchronous Graph me request.
 */
package sg.bigo.thirdpartlib.auth;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class GraphCallback implements GraphRequest.GraphJSONObjectCallback {

    final AvatarLoader owner;
    final AvatarLoader.AvatarCallback callback;
    final int size;

    GraphCallback(AvatarLoader owner, AvatarLoader.AvatarCallback callback, int size) {
        this.owner = owner;
        this.callback = callback;
        this.size = size;
    }

    /**
     * The JSON, which may be null, goes to the callback with the stored size; the GraphResponse is
     * not read.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        Log.v("TAG", "");
        if (callback != null) {
            callback.addAvatar(object, size);
        }
    }
}
