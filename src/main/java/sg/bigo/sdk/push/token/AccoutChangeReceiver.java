/*
 * On any broadcast it receives, asks the server to remove the token for the current uid.
 */
package sg.bigo.sdk.push.token;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccoutChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TokenManager.getInstance().invalidateTokenToServer();
    }
}
