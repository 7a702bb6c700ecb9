/*
 * Forwards every broadcast it receives to its manager's notifyListeners, ignoring the intent's
 * contents.
 */
package sg.bigo.game.proto.linkd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LinkdReceiver extends BroadcastReceiver {
    final LinkdManager owner;

    LinkdReceiver(LinkdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.owner.notifyListeners();
    }
}
