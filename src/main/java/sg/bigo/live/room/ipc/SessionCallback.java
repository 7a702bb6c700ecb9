/*
 * Binder-side listener registered with the room session service by
 * RoomSessionHelper.setRoomSessionListener. Each incoming callback wraps its arguments in a task
 * and hands it off instead of calling the app's listener directly: most go through the main-thread
 * Handler, while the media-source result goes through the RoomManager queue. Tasks sent with post
 * run in arrival order; the room-joined task jumps to the front.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.data.RoomMediaConfig;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.live.room.stat.RoomStat;
import sg.bigo.log.LogFacade;

final class SessionCallback extends RoomSessionListener.RoomSessionListenerStub {
    /**
     * The app's listener; every task reads it through its outer field.
     */
    final RoomSessionListener listener;

    SessionCallback(RoomSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomJoined(int res, long roomId, int uid, int streamType, int connId, RoomDetail roomDetail, MediaSrcInfo mediaSrcInfo) throws RemoteException {
        // postAtFrontOfQueue puts the join result ahead of messages already waiting, so it can run
        // before session events posted earlier.
        RoomSessionHelper.mainHandler.postAtFrontOfQueue(new DetailCallbackTask(this, res, roomId, uid, streamType, connId, roomDetail, mediaSrcInfo));
    }

    @Override
    public void onMediaSrcChanged(int res, long roomId, int uid, PYYMediaServerInfo pushServer, int role, int streamType, MediaSrcInfo mediaSrcInfo) throws RemoteException {
        LogFacade.info(LiveRoomConfig.LOG_TAG, "onJoinMediaChannelRes:" + res + ",gid:" + roomId);
        // Only results for the current room count: the media config and join stat are recorded
        // here, on the calling thread, before the listener task is queued. A result for any other
        // room id is logged and dropped.
        if (RoomConstants.currentRoom().roomId() == roomId) {
            RoomConstants.mediaManager().setMediaConfig(new RoomMediaConfig(res, roomId, uid, role, streamType, pushServer, mediaSrcInfo));
            RoomStat.getInstance().markMediaChannelJoined();
            RoomSessionHelper.roomManager.enqueue(new MediaJoinCallback(this, res, roomId, uid, pushServer, role, streamType, mediaSrcInfo));
            return;
        }
        LogFacade.warn(LiveRoomConfig.LOG_TAG, "onJoinMediaChannelRes, but gid does not match, ignore. RoomId:" + RoomConstants.currentRoom().roomId());
    }

    @Override
    public void onMediaServerChanged(int res, long roomId, int uid, PYYMediaServerInfo pushServer) throws RemoteException {
        RoomSessionHelper.mainHandler.post(new MediaServerTask(this, res, roomId, uid, pushServer));
    }

    @Override
    public void onSessionClosed(long roomId) throws RemoteException {
        RoomSessionHelper.mainHandler.post(new LeaveRoomTask(this, roomId));
    }

    @Override
    public void onSessionStatus(long roomId, int reason) throws RemoteException {
        RoomSessionHelper.mainHandler.post(new MediaStateTask(this, roomId, reason));
    }

    @Override
    public void onMediaServersUpdated(int[] allStreamType, PYYMediaServerInfo[] mediaServerInfo) {
        RoomSessionHelper.mainHandler.post(new MediaServersTask(this, allStreamType, mediaServerInfo));
    }

    @Override
    public void onSessionEvent(long gid, int event, byte evType, long evCode) {
        RoomSessionHelper.mainHandler.post(new MediaEventTask(this, gid, event, evType, evCode));
    }

    @Override
    public void onRoomLeft(long newOwnerUid) {
        RoomSessionHelper.mainHandler.post(new OwnerChangedTask(this, newOwnerUid));
    }
}
