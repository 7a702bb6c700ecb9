/*
 * Handles the result of an accept request sent by BaseMicConnector.accept. Both outcomes are
 * dropped when the room is no longer valid or its id differs from the one captured when the
 * request was sent. On success it pushes the connector's info to MicconnectRemoteCalls, sets state
 * 3 and calls onIncoming with the seat and connect type. On failure it sets state 0 and passes the
 * reason to the connector's session callback.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.log.LevelLogFacade;

class MicConnectorCallback implements IIntResultListener {

    final BaseMicConnector connector;
    final long roomId;
    final int type;

    MicConnectorCallback(BaseMicConnector connector, long roomId, int type) {
        this.connector = connector;
        this.roomId = roomId;
        this.type = type;
    }
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int data) throws RemoteException {
        LevelLogFacade.info("MicConnector", "accept onGetIntSuccess data:" + data + " state:" + connector.getState());
        if (!connector.room.isValid() || connector.room.roomId() != roomId) {
            return;
        }

        MicconnectRemoteCalls.updateMicconnectInfo(connector.sessionId, connector.getMicconnectInfo());
        connector.setState(3);
        connector.onIncoming(connector.micconnectInfo.mMicSeat, connector.getSessionId(), type);
    }

    @Override
    public void onError(int reason) throws RemoteException {
        LevelLogFacade.error("MicConnector", "accept onGetIntFailed, reason:" + reason);
        if (!connector.room.isValid() || connector.room.roomId() != roomId) {
            return;
        }

        connector.setState(0);
        connector.getCallback().onFailure(reason);
    }
}
