/*
 * Callback for a media-channel pre-join request. A response is routed by its sid, and then the
 * request's sid is cleared from roomLogin.pendingPreJoins under that map's lock. A timeout is only
 * logged and clears the same entry; nothing is reported to listeners.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.ipc.RoomIdUtils;
import sg.bigo.live.room.proto.JoinMediaChannelReq;
import sg.bigo.live.room.proto.JoinMediaChannelRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class PreJoinMediaChannelCallback extends RequestCallback<JoinMediaChannelRes> {
    final long gid;
    final JoinMediaChannelReq msg;
    final RoomLogin roomLogin;
    final int sid;

    PreJoinMediaChannelCallback(RoomLogin roomLogin, int sid, long gid, JoinMediaChannelReq msg) {
        this.roomLogin = roomLogin;
        this.sid = sid;
        this.gid = gid;
        this.msg = msg;
    }

    @Override
    public void onResponse(JoinMediaChannelRes joinMediaRes) {
        // A response whose sid equals the low int of the group that is current now is handled as a
        // regular media-channel join; any other sid goes to the pre-join handler.
        if (joinMediaRes.sid == RoomIdUtils.lowInt(this.roomLogin.currentGroupId)) {
            this.roomLogin.handleJoinMediaChannelRes(joinMediaRes);
        } else {
            this.roomLogin.handlePreJoinMediaChannelRes(joinMediaRes);
        }
        synchronized (this.roomLogin.pendingPreJoins) {
            // The key is the sid given at construction, not the sid in the response.
            int indexOfKey = this.roomLogin.pendingPreJoins.indexOfKey(this.sid);
            if (indexOfKey >= 0) {
                this.roomLogin.pendingPreJoins.removeAt(indexOfKey);
            }
        }
        LevelLogFacade.debug(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("preJoinMediaChannel response,sid:").append(this.sid).append(",seqId:").append(joinMediaRes.seq() & 4294967295L).toString());
    }

    @Override
    public void onTimeout() {
        long groupId = this.gid;
        LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] preJoinMediaChannel timeout, gid=").append(groupId).append(", seqId:").append(this.msg.seq() & 4294967295L).toString());
        synchronized (this.roomLogin.pendingPreJoins) {
            int indexOfKey = this.roomLogin.pendingPreJoins.indexOfKey(this.sid);
            if (indexOfKey >= 0) {
                this.roomLogin.pendingPreJoins.removeAt(indexOfKey);
            }
        }
    }
}
