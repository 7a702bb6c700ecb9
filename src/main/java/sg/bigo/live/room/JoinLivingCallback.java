/*
 * Request callback for one join-living call sent by MediaGroupRoomLogin.joinLiving. A response
 * goes back to that login's join-response handler together with the secret key captured at send
 * time. A timeout is logged and passed to the join timeout listener with the call's seqId.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.proto.JoinMediaGroupCall;
import sg.bigo.live.room.proto.JoinMediaGroupCallRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class JoinLivingCallback extends RequestCallback<JoinMediaGroupCallRes> {
    final long gid;
    final RoomLogin.JoinTimeoutListener listener;
    final MediaGroupRoomLogin mediaGroupRoomLogin;
    final JoinMediaGroupCall joinCall;
    final String secretKey;

    JoinLivingCallback(MediaGroupRoomLogin mediaGroupRoomLogin, String secretKey, long gid, JoinMediaGroupCall joinCall, RoomLogin.JoinTimeoutListener listener) {
        this.mediaGroupRoomLogin = mediaGroupRoomLogin;
        this.secretKey = secretKey;
        this.gid = gid;
        this.joinCall = joinCall;
        this.listener = listener;
    }

    @Override
    public void onResponse(JoinMediaGroupCallRes joinMediaGroupCallRes) {
        MediaGroupRoomLogin.deliverJoinMediaGroupCallRes(this.mediaGroupRoomLogin, joinMediaGroupCallRes, this.secretKey);
    }

    @Override
    public void onTimeout() {
        long groupId = this.gid;
        // seq() is masked with 4294967295L so the int prints as unsigned; a seq of -1 logs as
        // 4294967295.
        LevelLogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] joinLiving timeout, groupid=").append(groupId).append(",seq:").append(this.joinCall.seq() & 4294967295L).append(",flag:").append(this.joinCall.flag).append(", clientVersion:").append(this.joinCall.clientVersion).toString());
        this.listener.onTimeout(this.joinCall.seqId);
    }
}
