/*
 * Initialization callback for the Facebook SDK that keeps its manager and does nothing when
 * called.
 */
package sg.bigo.thirdpartlib;

import com.facebook.FacebookSdk;

class FacebookInitCallback implements FacebookSdk.InitializeCallback {
    final FacebookManager manager;

    FacebookInitCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitialized() {
    }
}
