/*
 * Callback for a leave-group request that passes the response's roomId and seqId to
 * MediaGroupRoomLogin.handleLeaveLivingRes.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.proto.LeaveMediaGroupCallRes;
import sg.bigo.svcapi.RequestCallback;

class LeaveLivingCallback extends RequestCallback<LeaveMediaGroupCallRes> {
    final MediaGroupRoomLogin mediaGroupRoomLogin;

    LeaveLivingCallback(MediaGroupRoomLogin mediaGroupRoomLogin) {
        this.mediaGroupRoomLogin = mediaGroupRoomLogin;
    }

    @Override
    public void onResponse(LeaveMediaGroupCallRes leaveMediaGroupCallRes) {
        this.mediaGroupRoomLogin.handleLeaveLivingRes(leaveMediaGroupCallRes.roomId, leaveMediaGroupCallRes.seqId);
    }

    /**
     * A timeout is ignored: nothing is retried or reported.
     */
    @Override
    public void onTimeout() {
    }
}
