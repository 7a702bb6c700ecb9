package sg.bigo.live.room;

import sg.bigo.live.room.proto.RoomLoginPush;
import sg.bigo.svcapi.PushCallBack;

/**
 * Forwards each room login push unchanged to the owning RoomLogin.
 */
class RoomLoginPushHandler extends PushCallBack<RoomLoginPush> {
    final RoomLogin roomLogin;

    RoomLoginPushHandler(RoomLogin roomLogin) {
        this.roomLogin = roomLogin;
    }

    @Override
    public void onPush(RoomLoginPush push) {
        roomLogin.handleRoomPush(push);
    }
}
