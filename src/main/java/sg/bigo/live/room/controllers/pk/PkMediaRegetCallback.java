/*
 * Handles the result of re-joining a PK room's media. With resCode 0 it gives the new sid and
 * media server info to the liner's line listener through onLineMedia; any other result, and any
 * rejection, is only logged.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LogFacade;

class PkMediaRegetCallback implements IJoinPkRoomListener {
    final PkLiner this$0;

    PkMediaRegetCallback(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onJoinAccepted(int resCode, long roomId, int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        LogFacade.info("RoomPk", "regetPkMedia onJoinPkRoomSuc resCode:" + resCode + ", roomId:" + roomId + ", sid:" + (((long) sid)&0xFFFFFFFFL));
        if (resCode == 0) {
            this.this$0.lineListener.onLineMedia(this.this$0.lineId, sid, mediaServerInfo);
        }
    }

    @Override
    public void onJoinRejected(int resCode) throws RemoteException {
        LogFacade.info("RoomPk", "regetPkMedia onJoinPkRoomFail resCode:" + resCode);
    }

    /**
     * Returns null, so this listener offers no binder of its own.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
