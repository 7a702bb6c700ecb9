/*
 * Callback for a mic-link topic update request. A response goes, with the caller's listener, to
 * MicConnectServiceImpl.handleTopicUpdateResponse. A timeout logs a warning and reports error code
 * 13 to the listener.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.live.room.proto.micconnect.MicLinkTopicRes;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class UpdateMicLinkTopicCallback extends RequestCallback<MicLinkTopicRes> {
    final MicConnectServiceImpl service;
    final IIntResultListener listener;

    UpdateMicLinkTopicCallback(final MicConnectServiceImpl micConnectService, final IIntResultListener listener) {
        this.service = micConnectService;
        this.listener = listener;
    }

    @Override
    public void onResponse(final MicLinkTopicRes micLinkTopicRes) {
        MicConnectServiceImpl.handleTopicUpdateResponse(this.service, micLinkTopicRes, this.listener);
    }

    @Override
    public void onTimeout() {
        // Without a listener the timeout is only logged. Unlike the stop and setup callbacks, no
        // service state is reset here.
        if (this.listener == null) {
            LevelLogFacade.warn("MicconnectManager", "updateMicLinkTopic timeout, but listener invalid");
            return;
        }
        LevelLogFacade.warn("MicconnectManager", "updateMicLinkTopic timeout");
        try {
            this.listener.onError(13);
        } catch (RemoteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
