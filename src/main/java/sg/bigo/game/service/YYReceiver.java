/*
 * Broadcast receiver that logs each intent's action and forwards that action string to
 * YYGlobals.sendSessionId. The action may be null.
 */
package sg.bigo.game.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.game.proto.YYGlobals;
import sg.bigo.log.LevelLogFacade;

public class YYReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LevelLogFacade.verbose("YYReceiver", "YYReceiver:" + action);
        YYGlobals.sendSessionId(action);
    }
}
