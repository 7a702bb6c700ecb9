package sg.bigo.live.room;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.ipc.RoomIdUtils;
import sg.bigo.live.room.ipc.RoomLoginInfo;
import sg.bigo.live.room.ipc.RoomSessionListener;
import sg.bigo.live.room.proto.JoinMediaChannelReq;
import sg.bigo.live.room.proto.JoinMediaChannelRes;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

/**
 * The room login of the service process: joins the group call of the room, then its media
 * channel, and leaves it again, telling the UI through the session listener. The subclass speaks
 * the group call protocol; the media channel and the bookkeeping are here.
 */
public abstract class RoomLogin {

    /**
     * Told when a join request got no answer in time; the argument is the request's seq id.
     */
    public interface JoinTimeoutListener {
        void onTimeout(int seqId);
    }

    /** A join that timed out is tried again until this many attempts were made. */
    static final int MAX_JOIN_TRIES = 2;
    /** How long the media servers of a joined channel stay usable, in seconds. */
    static final int MEDIA_TIMEOUT_S = 45;

    protected final Context context;
    protected final AppInfo appInfo;
    protected final LinkdClient linkdClient;
    final RoomSessionListener sessionListener;
    protected final StatusListener alertReporter;
    protected final String name;

    protected boolean isForeground = true;
    protected int liveMode = 0;

    volatile long currentGroupId;
    int joinRetryTimes;
    final Object pendingJoinLock = new Object();
    /** Seq id of the outstanding join request, by channel sid. */
    final SparseArray<Integer> pendingJoinCalls = new SparseArray<>();

    private RoomLoginInfo loginInfo;
    private long sessionId;

    protected RoomLogin(Context context, AppInfo appInfo, LinkdClient linkdClient, RoomSessionListener sessionListener, StatusListener statusListener, String name) {
        this.context = context;
        this.appInfo = appInfo;
        this.linkdClient = linkdClient;
        this.sessionListener = sessionListener;
        this.alertReporter = statusListener;
        this.name = name;
    }

    /**
     * Sends the join request of room gid; returns its seq id.
     */
    public abstract int joinLiving(long gid, boolean isOwner, boolean isMultiMic, boolean hasVideo, boolean hasAudio, boolean isReconnect, String secretKey, int videoMode, int audioMode, int groupType, JoinTimeoutListener listener);

    public abstract void removeJoinLiving(int seqId);

    public abstract void reportJoinLivingAlert(int resCode);

    public abstract void leaveLiving(long roomId, long sessionId, int seqId);

    public abstract void removeLeaveLiving(int seqId);

    public long currentRoomId() {
        return currentGroupId;
    }

    /**
     * Enters the room of info: its group call first, its media channel once joined.
     */
    public void login(RoomLoginInfo info) {
        LogFacade.info(LiveRoomConfig.TAG, "[RoomLogin] login " + info.roomId);
        this.loginInfo = info;
        this.currentGroupId = info.roomId;
        this.joinRetryTimes = 0;
        joinCurrentMediaGroupCall();
    }

    /**
     * Sends the join of the current room, counting the attempt.
     */
    void joinCurrentMediaGroupCall() {
        RoomLoginInfo info = this.loginInfo;
        long gid = this.currentGroupId;
        if (info == null || gid == 0) {
            return;
        }
        this.joinRetryTimes++;
        joinLiving(gid, info.isRoomOwner, info.isMultiLive, !info.isVoiceLive, true, info.isRelogin || this.joinRetryTimes > 1,
                info.secretKey, 0, 0, info.multiRoomType, new JoinRetryListener(this, gid, RoomIdUtils.lowInt(gid)));
    }

    protected void addPendingJoinCall(int sid, int seqId) {
        synchronized (this.pendingJoinLock) {
            this.pendingJoinCalls.put(sid, seqId);
        }
    }

    private void removePendingJoinCall(int sid) {
        synchronized (this.pendingJoinLock) {
            this.pendingJoinCalls.remove(sid);
        }
    }

    /**
     * The answer to the join of a room: resCode 0 is joined, and the media channel is asked for;
     * anything else ends the login. An answer for a room no longer current is dropped.
     */
    protected void handleRoomDetail(RoomDetail detail, String secretKey) {
        removePendingJoinCall(RoomIdUtils.lowInt(detail.mRoomId));
        if (detail.mRoomId != this.currentGroupId) {
            LevelLogFacade.warn(LiveRoomConfig.TAG, "[RoomLogin] join res of old room " + detail.mRoomId + ", current " + this.currentGroupId);
            return;
        }
        this.joinRetryTimes = 0;
        this.sessionId = detail.getSessionId();
        int uid = this.appInfo.getUid();
        if (detail.mResCode != 0) {
            reportJoinLivingAlert(detail.mResCode);
            this.currentGroupId = 0;
        }
        try {
            this.sessionListener.onRoomJoined(detail.mResCode, detail.mRoomId, uid, this.loginInfo == null ? 0 : this.loginInfo.ownerUid,
                    this.loginInfo == null ? 0 : this.loginInfo.multiRoomType, detail, detail.mRoomMediaSrcInfo);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (detail.mResCode == 0) {
            joinMediaChannel(detail.mRoomId);
        }
    }

    /**
     * The join of gid got no answer after its retries: reported as 13.
     */
    void handleJoinTimeout(long gid, int seqId) {
        removeJoinLiving(seqId);
        removePendingJoinCall(RoomIdUtils.lowInt(gid));
        if (gid != this.currentGroupId) {
            return;
        }
        this.currentGroupId = 0;
        reportJoinLivingAlert(13);
        try {
            this.sessionListener.onRoomJoined(13, gid, this.appInfo.getUid(), 0, 0, null, null);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Asks for the media servers of room gid's channel.
     */
    void joinMediaChannel(long gid) {
        JoinMediaChannelReq req = new JoinMediaChannelReq();
        req.seqId = this.linkdClient.getNextSeqId();
        req.appId = this.appInfo.getAppId();
        req.uid = this.appInfo.getUid();
        req.sid = RoomIdUtils.lowInt(gid);
        req.gid = gid;
        LevelLogFacade.debug("RoomLogin" + LiveRoomConfig.TAG_SUFFIX, "[RoomLogin] joinMediaChannel gid=" + gid + ", seqId:" + (req.seqId & 0xFFFFFFFFL));
        this.linkdClient.send(req, new JoinMediaChannelCallback(this, gid, req));
    }

    /**
     * The media servers of the current room's channel. 200 with a sid, a cookie and servers is a
     * join; 404 tells the live ended; anything else, or a reply lacking those, fails with its code
     * (1 for a lacking 200).
     */
    void handleJoinMediaChannelRes(JoinMediaChannelRes res) {
        long gid = this.currentGroupId;
        if (gid == 0 || res.sid != RoomIdUtils.lowInt(gid)) {
            LevelLogFacade.warn(LiveRoomConfig.TAG, "[RoomLogin] media channel res of old room: " + res);
            return;
        }
        int resCode = res.resCode;
        PYYMediaServerInfo info = null;
        if (res.resCode == 200) {
            if (res.sid == 0 || res.cookie == null || res.cookie.length == 0
                    || (res.mediaProxyInfo.isEmpty() && res.videoProxyInfo.isEmpty())) {
                LogFacade.error(LiveRoomConfig.TAG, "joinMediaChannel invalid res:" + res);
                resCode = 1;
            } else {
                info = new PYYMediaServerInfo();
                info.mSrcId = res.srcId;
                info.mCookie = res.cookie;
                info.mTimestamp = res.timestamp;
                info.mMediaProxyInfo = res.mediaProxyInfo;
                info.mVideoProxyInfo = res.videoProxyInfo;
                info.cachedTs = (int) (System.currentTimeMillis() / 1000);
                info.mediaTimeout = MEDIA_TIMEOUT_S;
            }
        } else {
            LogFacade.error(LiveRoomConfig.TAG, "joinMediaChannel failed res:" + res);
        }
        try {
            this.sessionListener.onMediaSrcChanged(resCode, gid, res.sid, info, this.liveMode, 0, null);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            handleMediaChannelError(gid, this.sessionId);
        }
    }

    /**
     * The UI could not be told about the media channel: the room is left, so the server does not
     * keep a member without voice.
     */
    void handleMediaChannelError(long gid, long sessionId) {
        LogFacade.error(LiveRoomConfig.TAG, "[RoomLogin] media channel error, leave " + gid);
        leave(gid);
    }

    /**
     * Leaves room roomId if it is the current one.
     */
    public void leave(long roomId) {
        if (roomId == 0 || roomId != this.currentGroupId) {
            return;
        }
        this.currentGroupId = 0;
        this.loginInfo = null;
        leaveLiving(roomId, this.sessionId, this.linkdClient.getNextSeqId());
    }

    /**
     * The server confirmed the leave of roomId.
     */
    void handleLeaveLivingRes(long roomId, int seqId) {
        removeLeaveLiving(seqId);
        try {
            this.sessionListener.onSessionClosed(roomId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
