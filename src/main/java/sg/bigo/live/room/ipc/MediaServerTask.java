/*
 * Runnable that hands one push-server update (result code, room id, join type and server info) to
 * the SessionCallback's listener via onMediaServerChanged. SessionCallback.onMediaServerChanged
 * posts it to the main thread, so the listener is called there in posting order.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;

class MediaServerTask implements Runnable {
    final int code;
    final int joinType;
    final long roomId;
    final SessionCallback outer;
    final PYYMediaServerInfo serverInfo;

    MediaServerTask(SessionCallback sessionCallback, int code, long roomId, int joinType, PYYMediaServerInfo serverInfo) {
        this.outer = sessionCallback;
        this.code = code;
        this.roomId = roomId;
        this.joinType = joinType;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onMediaServerChanged(this.code, this.roomId, this.joinType, this.serverInfo);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
