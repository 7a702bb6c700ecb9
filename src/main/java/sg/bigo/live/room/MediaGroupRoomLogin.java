/*
 * RoomLogin variant that joins and leaves rooms through media-group call messages on the linkd
 * client. joinLiving builds a JoinMediaGroupCall from the caller's role and media options,
 * registers it as pending, sends it with a JoinLivingCallback and returns its seqId. That callback
 * routes a response through the static bridge into handleJoinMediaGroupCallRes, which turns it
 * into a RoomDetail for handleRoomDetail. leaveLiving sends a LeaveMediaGroupCall, and the remove
 * methods cancel queued sends by seqId.
 */
package sg.bigo.live.room;

import android.content.Context;
import android.support.annotation.NonNull;

import sg.bigo.common.AppUtils;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.ipc.RoomSessionListener;
import sg.bigo.live.room.proto.JoinMediaGroupCall;
import sg.bigo.live.room.proto.JoinMediaGroupCallRes;
import sg.bigo.live.room.proto.LeaveMediaGroupCall;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.model.SessionKey;
import sg.bigo.svcapi.model.StatusListener;
import sg.bigo.svcapi.listener.LinkdClient;

public class MediaGroupRoomLogin extends RoomLogin {
    // Gives JoinLivingCallback access to the private response handler.
    static void deliverJoinMediaGroupCallRes(MediaGroupRoomLogin login, JoinMediaGroupCallRes res, String secretKey) {
        login.handleJoinMediaGroupCallRes(res, secretKey);
    }

    public MediaGroupRoomLogin(Context context, AppInfo appInfo, LinkdClient linkdClient, RoomSessionListener roomSessionListener, StatusListener statusListener, String name) {
        super(context, appInfo, linkdClient, roomSessionListener, statusListener, name);
    }

    @Override
    public int joinLiving(long gid, boolean isOwner, boolean isMultiMic, boolean hasVideo, boolean hasAudio, boolean isReconnect, String secretKey, int videoMode, int audioMode, int groupType, @NonNull RoomLogin.JoinTimeoutListener listener) {
        JoinMediaGroupCall joinCall = new JoinMediaGroupCall();
        String hexString;
        // Each join takes the next sequence number from linkdClient.
        joinCall.setSeq(this.linkdClient.getNextSeqId());
        joinCall.gid = gid;
        // Role bits are ORed into the call's starting flag: 2 for an owner, 1 otherwise. The
        // multi-mic (4), video (8) and audio (64) bits are set only for owners. For example, an
        // owner with video and audio but no multi-mic adds 2|8|64 = 74.
        joinCall.flag = (short) ((isOwner ? 2 : 1) | joinCall.flag);
        if (isOwner && isMultiMic) {
            joinCall.flag = (short) (joinCall.flag | 4);
        }
        if (isOwner && hasVideo) {
            joinCall.flag = (short) (joinCall.flag | 8);
        }
        if (isOwner && hasAudio) {
            joinCall.flag = (short) (joinCall.flag | 64);
        }
        if (hasVideo) {
            // Extra "a" is sent in hex and is added only when hasVideo. It ORs an audio bit
            // (audioMode 0 gives 32, 1 gives 16, anything else or no audio gives 0) with a video
            // bit (videoMode 0 gives 4, 1 gives 2, 2 gives 1, otherwise 0). For example, audio
            // with audioMode 0 and videoMode 1 gives 34, sent as "22".
            hexString = Integer.toHexString((hasAudio ? audioMode == 0 ? 32 : audioMode == 1 ? 16 : 0 : 0) | (videoMode != 0 ? videoMode != 1 ? videoMode != 2 ? 0 : 1 : 2 : 4));
            joinCall.extras.put("a", hexString);
        }
        // Group type is sent only when positive; zero or a negative value leaves "g" out.
        if (groupType > 0) {
            joinCall.extras.put("g", Integer.toString(groupType));
        }
        if (isReconnect) {
            joinCall.flag = (short) (joinCall.flag | 16);
        }
        // isForeground is inherited state; a join made while in the background sets bit 32.
        if (!isForeground) {
            joinCall.flag = (short) (joinCall.flag | 32);
        }
        joinCall.clientVersion = AppUtils.getVersionCode();
        joinCall.appId = this.appInfo.getAppId();
        joinCall.secretKey = secretKey;
        joinCall.extras.put("ro", "0");
        // The pending entry is recorded before the send and is keyed by the low 32 bits of gid.
        addPendingJoinCall((int) (gid & 4294967295L), joinCall.seqId);
        this.linkdClient.send(joinCall, new JoinLivingCallback(this, secretKey, gid, joinCall, listener));
        LevelLogFacade.debug(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] joinLiving, groupid=").append(gid).append(",seq:").append(((long) joinCall.seq()) & 4294967295L).append(",flag:").append(joinCall.flag).append(", clientVersion:").append(joinCall.clientVersion).toString());
        // Callers can pass the returned seqId to removeJoinLiving to cancel the send.
        return joinCall.seqId;
    }

    @Override
    public void removeJoinLiving(int seqId) {
        LevelLogFacade.debug(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] removeJoinLiving, seqId:").append(((long) seqId) & 4294967295L).toString());
        // Asks linkdClient to drop the pending send that carries this seqId.
        this.linkdClient.removeSendBySeq(15747, seqId);
    }

    @Override
    public void reportJoinLivingAlert(int resCode) {
        LevelLogFacade.debug(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] reportJoinLivingAlert, uri=15491, resCode:").append(resCode).toString());
        // Reports resCode to the inherited alertReporter, wrapped in a SessionKey whose other
        // fields are fixed.
        alertReporter.onRequest(new SessionKey(9, (byte) 2, 15491, resCode));
    }

    private void handleJoinMediaGroupCallRes(JoinMediaGroupCallRes res, String secretKey) {
        LogFacade.info(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] handleJoinMediaGroupCallRes:").append(res).toString());
        // resCode is the RoomDetail being built, and every field is copied from the response. Room
        // mode and room property are read using the inherited liveMode; the property uses an index
        // derived from liveMode.
        RoomDetail resCode = new RoomDetail(res.roomId).setResCode(res.resCode);
        resCode.setRoomMediaSrcInfo(res.getMediaSrcInfo()).setRoomMicInfos(res.micInfos);
        resCode.setRoomMode(res.getRoomAttr(liveMode)).setRoomProperty(res.getRoomAttr(res.getPropertyIndex(liveMode)));
        resCode.setResumePcMicLink(res.isResumePcMicLink(liveMode));
        resCode.setTextForbid(res.isTextForbid()).setNewBroadcaster(res.isNewBroadcaster()).setNoChat(res.isNoChat()).setHQLive(res.isHQLive());
        resCode.setOwnerStatus(res.ownerStatus).setDirtyUid(res.dirtyUid);
        resCode.setMinClientVersion(res.minClientVersion).setAdmins(res.admins);
        resCode.setMultiRoomType(res.getMultiRoomType());
        resCode.setAudioQuality(res.getAudioQuality());
        resCode.setLiveRoomGameId(res.getLiveRoomGameId());
        resCode.setSpecialRoom(res.isSpecialRoom());
        handleRoomDetail(resCode, secretKey);
    }

    @Override
    public void leaveLiving(long roomId, long sessionId, int seqId) {
        LeaveMediaGroupCall leaveCall = new LeaveMediaGroupCall();
        leaveCall.roomId = roomId;
        leaveCall.seqId = seqId;
        leaveCall.leaveType = (short) 1;
        leaveCall.sessionId = sessionId;
        LevelLogFacade.debug(new StringBuilder().append("RoomLogin").append(LiveRoomConfig.TAG_SUFFIX).toString(), new StringBuilder().append("[RoomLogin]  send leave group call, roomId=").append(roomId).append(", seqId=").append(((long) leaveCall.seqId) & 4294967295L).toString());
        this.linkdClient.send(leaveCall, new LeaveLivingCallback(this));
    }

    @Override
    public void removeLeaveLiving(int seqId) {
        LogFacade.info(LiveRoomConfig.TAG, new StringBuilder().append("[RoomLogin] removeLeaveLiving seqId:").append(((long) seqId) & 4294967295L).toString());
        // Like removeJoinLiving, this drops the pending send by seqId, here with 16259 as the
        // first argument.
        this.linkdClient.removeSendBySeq(16259, seqId);
    }
}
