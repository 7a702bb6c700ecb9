/*
 * Callback for a request that tells the server the PC room id. It keeps the request and a snapshot
 * of the room id, room owner uid and PC uid taken when the callback was made. A response goes,
 * with the listener, to MicConnectServiceImpl.handleRoomIdResponse.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.NotifyPCRoomIdListener;
import sg.bigo.live.room.proto.micconnect.NotifyPCRoomIdRes;
import sg.bigo.live.room.proto.micconnect.NotifyPcRoomIdRequest;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class NotifyPcRoomCallback extends RequestCallback<NotifyPCRoomIdRes> {
    final MicConnectServiceImpl service;
    final NotifyPCRoomIdListener listener;
    final NotifyPcRoomIdRequest request;
    /**
     * These values are fixed at construction, so a timeout report carries the ids from when the
     * callback was created.
     */
    final long roomId;
    final int roomOwnerUid;
    final int pcUid;

    NotifyPcRoomCallback(MicConnectServiceImpl service, NotifyPCRoomIdListener notifyPCRoomIdListener, NotifyPcRoomIdRequest notifyPcRoomIdRequest, long mJoinedRoomId, int mCurrentRoomOwnerUid, int mPcUid) {
        this.service = service;
        this.listener = notifyPCRoomIdListener;
        this.request = notifyPcRoomIdRequest;
        this.roomId = mJoinedRoomId;
        this.roomOwnerUid = mCurrentRoomOwnerUid;
        this.pcUid = mPcUid;
    }

    @Override
    public void onResponse(final NotifyPCRoomIdRes notifyPCRoomIdRes) {
        MicConnectServiceImpl.handleRoomIdResponse(this.service, notifyPCRoomIdRes, this.listener);
    }

    @Override
    public void onTimeout() {
        // The seqId is logged so that this timeout can be matched with the request that was sent.
        LevelLogFacade.error("MicconnectManager", "notifyPCRoomId timeout" + this.request.seqId);
        if (this.listener != null) {
            try {
                // The listener learns of the timeout through the same method used for a room id
                // change, with code 13 as the last argument.
                this.listener.onRoomIdChangedWithCode(this.roomId, this.roomOwnerUid, this.pcUid, 13);
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }
}
