/*
 * Timeout callback that ends a pending kick through the mic-connect service. It clears the
 * service's kick state first. Then, if the timed-out request carries an IIntResultListener as its
 * payload, it reports result 3 to that listener; a RemoteException from the listener is only
 * printed.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.timeout.NetworkTimeoutManager;

class KickDirtyMicAckHandler implements NetworkTimeoutManager.TimeoutCallback {

    private final MicConnectServiceImpl manager;

    KickDirtyMicAckHandler(MicConnectServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout(NetworkTimeoutManager.TimeoutRequest mTimeoutRequest) {
        // This runs before the null and type checks, so the kick state is reset even when there is
        // no request or listener.
        this.manager.clearKickState();
        if (mTimeoutRequest != null && (mTimeoutRequest.payload instanceof IIntResultListener)) {
            IIntResultListener listener = (IIntResultListener) mTimeoutRequest.payload;
            try {
                LevelLogFacade.info("MicconnectManager", "handleKickDirtyMicAck we have waited for 10 more sec after we got none-pc ack, now just recover broadcast");
                listener.onResult(3);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
