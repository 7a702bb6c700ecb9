/*
 * Wraps a StatusListener and passes onReport, onConnected and onState straight to it. onRequest is
 * dropped, so session-key requests never reach the wrapped listener.
 */
package sg.bigo.game.proto;

import sg.bigo.svcapi.model.NetReport;
import sg.bigo.svcapi.model.SessionKey;
import sg.bigo.svcapi.model.StatusListener;

public class ForwardingListener implements StatusListener {
    StatusListener delegate;
    ForwardingListener(StatusListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRequest(SessionKey key) {

    }

    @Override
    public void onReport(NetReport report) {
        delegate.onReport(report);
    }

    @Override
    public void onConnected() {
        delegate.onConnected();
    }

    @Override
    public void onState(boolean isConnected) {
        delegate.onState(isConnected);
    }
}
