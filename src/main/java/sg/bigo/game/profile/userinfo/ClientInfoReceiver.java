/*
 * Forwards the login-success broadcast that ClientInfoManager registers to an unforced
 * checkAndUpload on that manager.
 */
package sg.bigo.game.profile.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClientInfoReceiver extends BroadcastReceiver {
    final ClientInfoManager owner;

    ClientInfoReceiver(ClientInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.checkAndUpload(false);
    }
}
