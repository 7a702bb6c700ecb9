/*
 * Carries the arguments of one room-joined event and, when run, passes them to the listener held
 * by its SessionCallback. SessionCallback.onRoomJoined builds it and posts it to the front of the
 * main-thread queue.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.data.RoomDetail;

class DetailCallbackTask implements Runnable {
    final int code;
    final int joinType;
    final long roomId;
    final MediaSrcInfo mediaSrcInfo;
    final int mediaType;
    final SessionCallback outer;
    final int role;
    final RoomDetail roomDetail;

    DetailCallbackTask(SessionCallback outer, int code, long roomId, int joinType, int mediaType, int role, RoomDetail roomDetail, MediaSrcInfo mediaSrcInfo) {
        this.outer = outer;
        this.code = code;
        this.roomId = roomId;
        this.joinType = joinType;
        this.mediaType = mediaType;
        this.role = role;
        this.roomDetail = roomDetail;
        this.mediaSrcInfo = mediaSrcInfo;
    }

    @Override
    public void run() {
        try {
            // Arguments are forwarded in the order the constructor received them, so each value
            // reaches onRoomJoined in the same position SessionCallback got it; a RemoteException
            // is printed and dropped.
            this.outer.listener.onRoomJoined(this.code, this.roomId, this.joinType, this.mediaType, this.role, this.roomDetail, this.mediaSrcInfo);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
