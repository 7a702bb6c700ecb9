/*
 * RoomTask that forwards a media-channel join result to the SessionCallback's listener through
 * onMediaSrcChanged. SessionCallback.onMediaSrcChanged enqueues it on the RoomManager only after
 * it has matched the room id and stored the media config, so the listener is told after that state
 * is set.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.manager.RoomTask;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LogFacade;

class MediaJoinCallback implements RoomTask {
    final int code;
    final int joinType;
    final long roomId;
    final MediaSrcInfo mediaSrcInfo;
    final int mediaType;
    final SessionCallback outer;
    final int role;
    final PYYMediaServerInfo serverInfo;

    MediaJoinCallback(SessionCallback outer, int code, long roomId, int joinType, PYYMediaServerInfo serverInfo, int role, int mediaType, MediaSrcInfo mediaSrcInfo) {
        this.outer = outer;
        this.code = code;
        this.roomId = roomId;
        this.joinType = joinType;
        this.serverInfo = serverInfo;
        this.role = role;
        this.mediaType = mediaType;
        this.mediaSrcInfo = mediaSrcInfo;
    }

    @Override
    public void run() {
        // The same message is logged by SessionCallback when the event arrives; this second entry
        // marks when the queued task actually runs.
        LogFacade.info(LiveRoomConfig.LOG_TAG, "onJoinMediaChannelRes:" + this.code + ",gid:" + this.roomId);
        try {
            this.outer.listener.onMediaSrcChanged(this.code, this.roomId, this.joinType, this.serverInfo, this.role, this.mediaType, this.mediaSrcInfo);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
