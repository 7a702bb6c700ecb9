package sg.bigo.game.proto;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Robolectric;

import sg.bigo.game.service.YYService;

/**
 * Plays YYService's own process, which Robolectric runs in this one: the client that
 * YYGlobals.init builds in the service process, and YYService created and bound as Android does.
 */
public final class ServiceProcess {

    private ServiceProcess() {
    }

    /**
     * Starts the service process anew and returns the binder YYService hands to a bindService
     * caller; the app's process then counts as not bound yet, as after its own start.
     */
    public static IBinder bindYYService(Context context, Intent intent) {
        YYGlobals.service = new BigoClient(context);
        try {
            YYService service = Robolectric.buildService(YYService.class, intent).create().get();
            return service.onBind(intent);
        } finally {
            YYGlobals.service = null;
        }
    }
}
