/*
 * Initialises PushManager with the application, the sender id from the gcm_defaultSenderId string
 * resource, and YYService as the service class, chained into a single call each time it runs.
 */
package sg.bigo.game;

import sg.bigo.chickfight.R;
import sg.bigo.game.service.YYService;
import sg.bigo.sdk.push.PushManager;

/**
 * Registers push with the configured sender id and service.
 */
class PushRegistrationTask implements Runnable {

    final GameApplication application;

    PushRegistrationTask(GameApplication application) {
        this.application = application;
    }


    @Override
    public void run() {
        PushManager.getInstance().init(application).setSenderId(application.getString(R.string.gcm_defaultSenderId)).setServiceClass(YYService.class);
    }
}
