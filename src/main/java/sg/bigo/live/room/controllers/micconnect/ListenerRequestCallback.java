/*
 * Callback for a stop-PC-linker request made by the mic-connect service. A confirmation goes, with
 * the caller's listener, to the static MicConnectServiceImpl.handleStopPcLinkerResponse. A timeout
 * clears the service's kick state and, when a listener was given, reports error code 13 to it.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.live.room.proto.micconnect.StopPcLinkerNotifyConfirm;
import sg.bigo.svcapi.RequestCallback;

class ListenerRequestCallback extends RequestCallback<StopPcLinkerNotifyConfirm> {
    final MicConnectServiceImpl service;
    final IIntResultListener listener;

    ListenerRequestCallback(final MicConnectServiceImpl micConnectService, final IIntResultListener listener) {
        this.service = micConnectService;
        this.listener = listener;
    }

    @Override
    public void onResponse(final StopPcLinkerNotifyConfirm stopPcLinkerNotifyConfirm) {
        MicConnectServiceImpl.handleStopPcLinkerResponse(this.service, stopPcLinkerNotifyConfirm, this.listener);
    }

    @Override
    public void onTimeout() {
        // This comes before the null check, so a timeout clears the kick state even when there is
        // no listener to tell.
        this.service.clearKickState();
        if (this.listener != null) {
            try {
                this.listener.onError(13);
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }
}
