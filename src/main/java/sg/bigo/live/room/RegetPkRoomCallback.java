/*
 * Callback for re-fetching a PK room's media channel. A response always ends in onJoinAccepted:
 * code 0 with the media server fields copied in, or code 1 with an empty PYYMediaServerInfo when
 * the response lacks a source id or media proxies. A timeout rejects with code 13.
 */
package sg.bigo.live.room;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.controllers.pk.IJoinPkRoomListener;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.live.room.proto.RegetMediaChannelRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class RegetPkRoomCallback extends RequestCallback<RegetMediaChannelRes> {
    final IJoinPkRoomListener listener;
    final long mainRoomId;
    final RoomLogin roomLogin;
    final int sid;

    RegetPkRoomCallback(RoomLogin roomLogin, long mainRoomId, int sid, IJoinPkRoomListener iJoinPkRoomListener) {
        this.roomLogin = roomLogin;
        this.mainRoomId = mainRoomId;
        this.sid = sid;
        this.listener = iJoinPkRoomListener;
    }

    @Override
    public void onResponse(RegetMediaChannelRes regetPkRoomRes) {
        short s = (short) 0;
        LevelLogFacade.debug(String.format("%s", new Object[]{"RoomLogin"}), new StringBuilder().append("[RoomLogin]  regetPkRoom res,gid:").append(this.mainRoomId).append(", sid:").append(4294967295L & ((long) this.sid)).toString());
        // The info object is created up front, so the failure path sends it with every field at
        // its default.
        PYYMediaServerInfo pYYMediaServerInfo = new PYYMediaServerInfo();
        // Only srcId and the media proxy list are checked; an empty video proxy list still counts
        // as success.
        if (regetPkRoomRes.srcId == 0 || regetPkRoomRes.mediaProxyInfo.isEmpty()) {
            LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("regetPkRoom failed res:").append(regetPkRoomRes.toString()).toString());
            s = (short) 1;
        } else {
            pYYMediaServerInfo.mSrcId = regetPkRoomRes.srcId;
            pYYMediaServerInfo.mPipUid = regetPkRoomRes.pipUid;
            pYYMediaServerInfo.mMediaProxyInfo = regetPkRoomRes.mediaProxyInfo;
            pYYMediaServerInfo.mVideoProxyInfo = regetPkRoomRes.videoProxyInfo;
        }
        try {
            // Unlike JoinPkRoomCallback, this passes mainRoomId as the room id, never passes null
            // info, and leaves pendingPkJoins untouched.
            this.listener.onJoinAccepted(s, this.mainRoomId, this.sid, pYYMediaServerInfo);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onTimeout() {
        LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] regetPkRoom timeout, mainRoomId=").append(this.mainRoomId).append(", sid=").append(this.sid).toString());
        try {
            this.listener.onJoinRejected(13);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
