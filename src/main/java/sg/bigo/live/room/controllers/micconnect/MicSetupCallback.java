/*
 * Callback for a mic setup request. A response goes, with the caller's listener, to
 * MicConnectServiceImpl.handleSetupResponse. On timeout the listener, if there is one, gets error
 * code 13, and the service's setup state is then reset.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.live.room.proto.micconnect.MicSetupResponse;
import sg.bigo.svcapi.RequestCallback;

class MicSetupCallback extends RequestCallback<MicSetupResponse> {
    final MicConnectServiceImpl service;
    final IIntResultListener listener;

    MicSetupCallback(final MicConnectServiceImpl micConnectService, final IIntResultListener listener) {
        this.service = micConnectService;
        this.listener = listener;
    }

    @Override
    public void onResponse(final MicSetupResponse micSetupResponse) {
        MicConnectServiceImpl.handleSetupResponse(this.service, micSetupResponse, this.listener);
    }

    @Override
    public void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onError(13);
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        // The reset runs after the listener call, whether or not a listener was given and even if
        // that call threw a RemoteException.
        this.service.resetSetupState();
    }
}
