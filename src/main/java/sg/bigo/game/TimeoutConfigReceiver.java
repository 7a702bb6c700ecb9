/*
 * Applies timeout settings delivered by broadcast: the map in the KEY_TIMEOUT_CONFIG extra is
 * passed to TimeoutConfig.
 */
package sg.bigo.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import sg.bigo.svcapi.TimeoutConfig;

class TimeoutConfigReceiver extends BroadcastReceiver {

    final GameApplication application;

    TimeoutConfigReceiver(GameApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without that extra yields null, which is passed on unchanged.
        TimeoutConfig.updateConfig((Map) intent.getSerializableExtra("KEY_TIMEOUT_CONFIG"));
    }
}
