/*
 * Handles the kickoff and logout-success broadcasts that BlivestatInfoProvider registers it for,
 * calling reset() on the SdkContextHolder instance for either one. It checks the action itself, so
 * any other intent delivered to it is ignored.
 */
package sg.bigo.game.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.blivestat.SdkContextHolder;

class KickoffReceiver extends BroadcastReceiver {
    final BlivestatInfoProvider owner;

    KickoffReceiver(BlivestatInfoProvider provider) {
        this.owner = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.chickfight.action.KICKOFF".equals(action) || "sg.bigo.chickfight.action.LOGOUT_SUCCESS".equals(action)) {
            SdkContextHolder.getInstance().reset();
        }
    }
}
