/*
 * Handles server pushes saying another user asked to befriend the current user. Unless the hosting
 * screen is finished or the push is null, it marks the sender in the friend red-count manager and
 * posts a friend-request event with the sender's uid, name and description on the local bus,
 * reaching the host through the owning FriendsComponent's wrapper.
 */
package sg.bigo.game.component;

import android.os.Bundle;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.friend.FriendRedCountManager;
import sg.bigo.game.friend.bean.OperateFriendBean;
import sg.bigo.game.friend.protocol.AddMeReqNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class AddMeReqNotifyListener extends PushCallback<AddMeReqNotify> {
    final FriendsComponent component;

    AddMeReqNotifyListener(FriendsComponent componentClass) {
        this.component = componentClass;
    }

    @Override
    public void onPush(AddMeReqNotify addMeReqNotify) {
        // The host-finished check runs first, so a push arriving after the screen closes is logged
        // and dropped even when it carries data.
        if (((EntHost) this.component.wrapper).isFinished()) {
            LevelLogFacade.debug("FriendsComponent", "PCS_AddMeReqNotify[isFinishedOrFinishing]");
        } else if (addMeReqNotify == null) {
            LevelLogFacade.debug("FriendsComponent", "PCS_AddMeReqNotify[PCS_AddMeReqNotify is null]");
        } else {
            FriendRedCountManager.getInstance().addRedFriend(addMeReqNotify.uid);
            Bundle extra = new Bundle();
            OperateFriendBean operateFriendBean = new OperateFriendBean();
            operateFriendBean.uid = addMeReqNotify.uid;
            operateFriendBean.description = addMeReqNotify.description;
            operateFriendBean.name = addMeReqNotify.name;
            // Receivers of the friend-request event find the sender under the OPERATE_FRIEND_BEAN
            // key of the posted bundle.
            extra.putParcelable("OPERATE_FRIEND_BEAN", operateFriendBean);
            BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_FRIEND_REQUEST", extra);
            LevelLogFacade.debug("FriendsComponent", "PCS_AddMeReqNotify=" + addMeReqNotify.toString());
        }
    }
}
