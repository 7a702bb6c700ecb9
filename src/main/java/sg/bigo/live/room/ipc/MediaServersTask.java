/*
 * Runnable that passes the stream types and their server infos to the SessionCallback's listener
 * via onMediaServersUpdated on the main thread.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;

class MediaServersTask implements Runnable {
    final int[] allStreamType;
    final SessionCallback outer;
    final PYYMediaServerInfo[] serverInfos;

    MediaServersTask(SessionCallback sessionCallback, int[] allStreamType, PYYMediaServerInfo[] serverInfos) {
        // Both arrays are stored by reference, so changes made to them before the task runs are
        // what the listener sees.
        this.outer = sessionCallback;
        this.allStreamType = allStreamType;
        this.serverInfos = serverInfos;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onMediaServersUpdated(this.allStreamType, this.serverInfos);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
