/*
 * Request callback for joining a PK room alongside the main room. On either a response or a
 * timeout, it first drops its sid from roomLogin.pendingPkJoins under that map's lock. On a
 * response, it rejects the join if the main room is no longer current; otherwise it turns the
 * response into a result code and calls onJoinAccepted, adding a PYYMediaServerInfo only on full
 * success. A timeout rejects with code 13.
 */
package sg.bigo.live.room;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.controllers.pk.IJoinPkRoomListener;
import sg.bigo.live.room.controllers.pk.PkInfo;
import sg.bigo.live.room.proto.JoinMediaChannelRes;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class JoinPkRoomCallback extends RequestCallback<JoinMediaChannelRes> {
    final IJoinPkRoomListener listener;
    final long mainRoomId;
    final PkInfo pkInfo;
    final RoomLogin roomLogin;
    final int sid;

    JoinPkRoomCallback(RoomLogin roomLogin, long mainRoomId, PkInfo pkInfo, int sid, IJoinPkRoomListener iJoinPkRoomListener) {
        this.roomLogin = roomLogin;
        this.mainRoomId = mainRoomId;
        this.pkInfo = pkInfo;
        this.sid = sid;
        this.listener = iJoinPkRoomListener;
    }

    @Override
    public void onResponse(JoinMediaChannelRes joinPkRoomRes) {
        LevelLogFacade.debug(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("joinPkRoom response, mainRoomId:").append(this.mainRoomId).append(", pkRoomId:").append(this.pkInfo.mRoomId).append(", pkSid:").append(this.sid).append(", seqId:").append(joinPkRoomRes.seq() & 4294967295L).toString());
        // Removal happens before any check, so a stale or failed response still clears the pending
        // entry. indexOfKey returns a negative value when the sid is absent, for example when a
        // timeout already removed it.
        synchronized (this.roomLogin.pendingPkJoins) {
            int indexOfKey = this.roomLogin.pendingPkJoins.indexOfKey(this.sid);
            if (indexOfKey >= 0) {
                this.roomLogin.pendingPkJoins.removeAt(indexOfKey);
            }
        }
        int i;
        PYYMediaServerInfo pYYMediaServerInfo;
        // If the login moved to another group after the request was sent, the answer is discarded
        // and the listener gets onJoinRejected(1) instead of onJoinAccepted.
        if (this.mainRoomId != this.roomLogin.currentGroupId) {
            LevelLogFacade.debug(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("joinPkRoom response fail mainRoomId:").append(this.mainRoomId).append(", gid:").append(this.roomLogin.currentGroupId).append(", pkRoomId:").append(this.pkInfo.mRoomId).append(", pkSid:").append(this.sid).append(", seqId:").append(joinPkRoomRes.seq() & 4294967295L).toString());
            try {
                this.listener.onJoinRejected(1);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            short s = joinPkRoomRes.resCode;
            final PYYMediaServerInfo pYYMediaServerInfo2;
            // 404 and any other non-200 code pass through unchanged with null server info. A 200
            // with missing data becomes code 1, and only a complete 200 keeps code 200 and builds
            // server info. For example, resCode 500 yields onJoinAccepted(500, pkRoomId, sid,
            // null).
            if (joinPkRoomRes.resCode == (short) 404) {
                LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("joinPkRoom res live end, res:").append(joinPkRoomRes.toString()).toString());
                i = (short) 404;
                pYYMediaServerInfo2 = null;
            } else if (joinPkRoomRes.resCode != (short) 200) {
                LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("joinPkRoom res failed, res:").append(joinPkRoomRes.toString()).toString());
                i = s;
                pYYMediaServerInfo2 = null;
            } else if (joinPkRoomRes.sid == 0 || joinPkRoomRes.cookie == null || joinPkRoomRes.cookie.length == 0 || (joinPkRoomRes.mediaProxyInfo.isEmpty() && joinPkRoomRes.videoProxyInfo.isEmpty())) {
                LogFacade.error(LiveRoomConfig.TAG, new StringBuilder().append("joinPkRoom invalid res:").append(joinPkRoomRes.toString()).toString());
                i = 1;
                pYYMediaServerInfo2 = null;
            } else {
                pYYMediaServerInfo = new PYYMediaServerInfo();
                pYYMediaServerInfo.mSrcId = joinPkRoomRes.srcId;
                pYYMediaServerInfo.mCookie = joinPkRoomRes.cookie;
                pYYMediaServerInfo.mTimestamp = joinPkRoomRes.timestamp;
                pYYMediaServerInfo.mMediaProxyInfo = joinPkRoomRes.mediaProxyInfo;
                pYYMediaServerInfo.mVideoProxyInfo = joinPkRoomRes.videoProxyInfo;
                // cachedTs records when this info was built, in whole seconds since the epoch;
                // mediaTimeout is fixed at 45.
                pYYMediaServerInfo.cachedTs = (int) (System.currentTimeMillis() / 1000);
                pYYMediaServerInfo.mediaTimeout = 45;
                i = s;
                pYYMediaServerInfo2 = pYYMediaServerInfo;
            }
            try {
                // The listener gets the PK room id and this request's sid, not the sid from the
                // response.
                this.listener.onJoinAccepted(i, this.pkInfo.mRoomId, this.sid, pYYMediaServerInfo2);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onTimeout() {
        // A timeout clears the same pending entry a response would, so the map is cleared on both
        // outcomes.
        synchronized (this.roomLogin.pendingPkJoins) {
            int indexOfKey = this.roomLogin.pendingPkJoins.indexOfKey(this.sid);
            if (indexOfKey >= 0) {
                this.roomLogin.pendingPkJoins.removeAt(indexOfKey);
            }
        }
        try {
            this.listener.onJoinRejected(13);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
