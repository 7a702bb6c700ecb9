/*
 * On each network-change broadcast, passes the current network type to TimeoutConfig, then logs
 * the connection, read and dynamic timeouts it now reports.
 */
package sg.bigo.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.util.AdIdStore;

class NetworkChangeReceiver2 extends BroadcastReceiver {

    final GameApplication application;

    NetworkChangeReceiver2(GameApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TimeoutConfig.onNetworkChanged(AdIdStore.getNetworkType(this.application));
        // The log reads the values after the update, so it shows the timeouts chosen for the new
        // network.
        LevelLogFacade.verbose("GameApplication", String.format(Locale.US, "network changed, connTimeout=%d, readTimeout=%d, dynamicTimeout=%d", TimeoutConfig.getConnTimeout(), TimeoutConfig.getReadTimeout(), TimeoutConfig.getDynamicTimeout(false)));
    }
}
