/*
 * Push callback that forwards each RoomLoginPush it receives, unchanged, to
 * roomLogin.handleRoomPush.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.proto.RoomLoginPush;
import sg.bigo.svcapi.PushCallback;

class RoomLoginPushHandler extends PushCallback<RoomLoginPush> {
    final RoomLogin roomLogin;

    RoomLoginPushHandler(RoomLogin roomLogin) {
        this.roomLogin = roomLogin;
    }

    @Override
    public void onPush(RoomLoginPush push) {
        roomLogin.handleRoomPush(push);
    }
}
