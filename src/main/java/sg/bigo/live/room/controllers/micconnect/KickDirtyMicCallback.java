/*
 * Result listener for a dirty-mic kick started by PcMicconnectController.kickDirtyMicBeforeLive,
 * sharing that controller's kickStartTime. A result with bit 4 set, or one that arrives
 * KICK_TIMEOUT_MS or more after the first partial result, finishes the kick and clears the media
 * indexes. An error clears the clock and reports a failed mic open.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.log.LevelLogFacade;

class KickDirtyMicCallback extends IIntResultListener.Stub {
    final PcMicconnectController controller;

    KickDirtyMicCallback(PcMicconnectController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int flag) throws RemoteException {
        // Without bit 4 the kick is only partial; keep waiting until KICK_TIMEOUT_MS has passed.
        if ((flag & 4) == 0) {
            LevelLogFacade.debug("PCMicconnectImpl", "kickDirtyMic partial done:" + this.controller.getMicUid() + ",flag:" + flag);
            if (this.controller.kickStartTime == 0) {
                this.controller.kickStartTime = SystemClock.elapsedRealtime();
            }
            // Example: a first partial result at 1000 ms and another at 11500 ms give 10500, which
            // is not below 10000, so the kick is finished anyway.
            if (SystemClock.elapsedRealtime() - this.controller.kickStartTime < PcMicconnectController.KICK_TIMEOUT_MS) {
                return;
            }
        }
        this.controller.stateListener.finishKick();
        this.controller.kickStartTime = 0;
        LevelLogFacade.debug("PCMicconnectImpl", "kickDirtyMic done:" + this.controller.getMicUid() + ",start upload a/v");
        this.controller.resetMediaIndex();
    }

    @Override
    public void onError(int code) throws RemoteException {
        this.controller.kickStartTime = 0;
        LevelLogFacade.error("PCMicconnectImpl", "kickDirtyMic failed and live failed.");
        this.controller.roomOperator.notifyMicOpened(1);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
