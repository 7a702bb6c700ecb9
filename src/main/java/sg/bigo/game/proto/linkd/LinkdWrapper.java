/*
 * Adapts a LinkdClient to the Linkd binder interface, passing status, code and connection queries
 * straight through. setLoginResultListener opens a LoginStatManager session and starts connect
 * under that session id. The LinkdCallback then finishes the session with the result code and
 * relays success or failure to the listener.
 */
package sg.bigo.game.proto.linkd;

import android.os.RemoteException;

import sg.bigo.entframework.linkd.Linkd;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.report.LoginStatManager;
import sg.bigo.svcapi.listener.LinkdClient;

public class LinkdWrapper extends Linkd.Stub {
    private LinkdClient linkd;

    public LinkdWrapper(LinkdClient linkd) {
        this.linkd = linkd;
    }

    @Override
    public int getStatus() throws RemoteException {
        return this.linkd.getLinkState();
    }

    @Override
    public int getCode() throws RemoteException {
        return this.linkd.getCode();
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return this.linkd.isConnected();
    }

    @Override
    public void close() throws RemoteException {
        LevelLogFacade.error("mark", "LinkdWrapper.diagnose not implemented");
    }

    @Override
    public void setLoginResultListener(LoginResultListener listener) throws RemoteException {
        // The same id keys both connect and the callback's finishSession.
        String sessionId = LoginStatManager.getInstance().startSession((byte) 4);
        this.linkd.connect(sessionId, new LinkdCallback(this, sessionId, listener));
    }
}
