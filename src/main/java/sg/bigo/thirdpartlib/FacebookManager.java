/*
 * Process-wide entry to the Facebook SDK: init runs SDK initialization once, activateApp logs an
 * app activation and turns on app-event logging, and activity results pass to the shared
 * CallbackManager in ManagerHolder.
 */
package sg.bigo.thirdpartlib;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import sg.bigo.thirdpartlib.config.ManagerHolder;

public class FacebookManager {
    private FacebookManager() {
    }

    public static FacebookManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        initSdk(context);
    }

    /**
     * Initialization is skipped when FacebookSdk.isInitialized() returns true, so repeated init calls do not
     * re-run sdkInitialize.
     */
    private void initSdk(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context, new FacebookInitCallback(this));
        }
    }

    /**
     * Each call enables SDK debug mode and adds APP_EVENTS logging after the activation is logged.
     */
    public void activateApp(Context context) {
        AppEventsLogger.activateApp(context);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ManagerHolder.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The JVM builds INSTANCE when Holder first loads, which happens on the first getInstance
     * call.
     */
    private static final class Holder {
        private static FacebookManager INSTANCE = new FacebookManager();
    }
}
