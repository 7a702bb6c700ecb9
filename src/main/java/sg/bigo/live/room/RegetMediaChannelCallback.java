/*
 * Callback for re-fetching a group's media channel. The response goes to
 * handleRegetMediaChannelRes with the group id, and a timeout is reported to the session listener.
 */
package sg.bigo.live.room;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.RoomIdUtils;
import sg.bigo.live.room.proto.RegetMediaChannelRes;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class RegetMediaChannelCallback extends RequestCallback<RegetMediaChannelRes> {
    final long gid;
    final RoomLogin roomLogin;

    RegetMediaChannelCallback(RoomLogin roomLogin, long gid) {
        this.roomLogin = roomLogin;
        this.gid = gid;
    }

    @Override
    public void onResponse(RegetMediaChannelRes regetMediaRes) {
        this.roomLogin.handleRegetMediaChannelRes(regetMediaRes, this.gid);
    }

    @Override
    public void onTimeout() {
        long groupId = this.gid;
        // The sid is logged as gid's low 32 bits, read as unsigned.
        LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] regetMediaChannel timeout, gid=").append(groupId).append(", sid=").append(groupId & 4294967295L).toString());
        try {
            // A timeout reports code 13 with the group id, its low int and null channel data.
            this.roomLogin.sessionListener.onRegetMediaChannelRes(13, groupId, RoomIdUtils.lowInt(groupId), null);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
