/*
 * Handles server pushes answering a friend request, dropping them when the hosting screen is
 * finished or the push is null. Only status 1 triggers work: a friend-list refresh event with no
 * payload, then a friend-accept event whose bundle carries the responder's uid and name under
 * KEY_ID and KEY_NAME. Every push that passes both guards is logged.
 */
package sg.bigo.game.component;

import android.os.Bundle;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.friend.protocol.AddMeResNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class AddMeResNotifyListener extends PushCallback<AddMeResNotify> {
    final FriendsComponent component;

    AddMeResNotifyListener(FriendsComponent componentClass) {
        this.component = componentClass;
    }

    @Override
    public void onPush(AddMeResNotify res) {
        if (((EntHost) this.component.wrapper).isFinished()) {
            LevelLogFacade.debug("FriendsComponent", "PCS_AddMeResNotify[isFinishedOrFinishing]");
            return;
        }
        if (res == null) {
            LevelLogFacade.debug("FriendsComponent", "PCS_AddMeResNotify[PCS_AddMeResNotify is null]");
            return;
        }
        // Any other status is only logged; for status 1 the refresh is posted before the accept
        // event.
        if (res.status == 1) {
            BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_LIST", null);
            Bundle extra = new Bundle();
            extra.putInt("KEY_ID", res.uid);
            extra.putString("KEY_NAME", res.name);
            BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_FRIEND_ACCEPT", extra);
        }
        LevelLogFacade.debug("FriendsComponent", "PCS_AddMeResNotify=" + res.toString());
    }
}
