/*
 * Lazily creates one CallbackManager that login registration and activity-result forwarding share.
 */
package sg.bigo.thirdpartlib.config;

import android.content.Intent;

import com.facebook.CallbackManager;

public class ManagerHolder {
    private static CallbackManager cachedManager;

    public static CallbackManager getManager() {
        if (cachedManager == null) {
            cachedManager = CallbackManager.Factory.create();
        }
        return cachedManager;
    }

    /**
     * Calls getManager, which creates the manager on first use, and then forwards the result to
     * it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getManager() != null) {
            getManager().onActivityResult(requestCode, resultCode, data);
        }
    }
}
