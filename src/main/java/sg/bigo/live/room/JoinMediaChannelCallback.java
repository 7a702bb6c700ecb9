/*
 * Request callback for a join-media-channel request. The response goes to
 * RoomLogin.handleJoinMediaChannelRes. A timeout is logged and reported to the session listener as
 * a media source change with code 13 for the group.
 */
package sg.bigo.live.room;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.RoomIdUtils;
import sg.bigo.live.room.proto.JoinMediaChannelReq;
import sg.bigo.live.room.proto.JoinMediaChannelRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class JoinMediaChannelCallback extends RequestCallback<JoinMediaChannelRes> {
    final long gid;
    final JoinMediaChannelReq msg;
    final RoomLogin roomLogin;

    JoinMediaChannelCallback(RoomLogin roomLogin, long gid, JoinMediaChannelReq msg) {
        this.roomLogin = roomLogin;
        this.gid = gid;
        this.msg = msg;
    }

    @Override
    public void onResponse(JoinMediaChannelRes joinMediaRes) {
        this.roomLogin.handleJoinMediaChannelRes(joinMediaRes);
    }

    @Override
    public void onTimeout() {
        long groupId = this.gid;
        LevelLogFacade.error(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("[RoomLogin] joinMediaChannel timeout, gid=").append(groupId).append(", seqId:").append(this.msg.seq() & 4294967295L).toString());
        try {
            // The sid argument is the low int of the group id. handleMediaChannelError runs only
            // when this remote call throws RemoteException, and it gets 0 as its second argument.
            this.roomLogin.sessionListener.onMediaSrcChanged(13, groupId, RoomIdUtils.lowInt(groupId), null, 0, 0, null);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            this.roomLogin.handleMediaChannelError(groupId, 0L);
        }
    }
}
