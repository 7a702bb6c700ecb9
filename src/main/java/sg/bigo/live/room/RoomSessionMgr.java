/*
 * Finds the current user's own room id, creating the room when none exists, and reports the
 * outcome to a LongResultListener. fetchMyRoom sends a lookup keyed by uid through LinkdClient. If
 * the successful reply holds no usable room, handleFetchMyRoomRes chains into createMyRoom with
 * the uid as the room name. A room id goes to onLongResult and any failure code to onIntResult. A
 * timeout on either request is reported as 13. A null listener is allowed throughout and simply
 * receives nothing.
 */
package sg.bigo.live.room;

import android.content.Context;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.ipc.LongResultListener;
import sg.bigo.live.room.proto.CreateMyRoomReq;
import sg.bigo.live.room.proto.CreateMyRoomRes;
import sg.bigo.live.room.proto.RoomInfo;
import sg.bigo.live.room.proto.RoomListResponse;
import sg.bigo.live.room.proto.RoomSeqPair;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.SessionKey;
import sg.bigo.svcapi.model.StatusListener;

public class RoomSessionMgr {

    private AppInfo account;
    private LinkdClient sender;
    private Context context;
    private StatusListener statReporter;

    public RoomSessionMgr(Context mContext, AppInfo mAccount, LinkdClient mSender, StatusListener statReporter) {
        this.context = mContext;
        this.account = mAccount;
        this.sender = mSender;
        this.statReporter = statReporter;
    }


    /**
     * The request carries the uid in its status field. The reply or timeout arrives on whatever
     * thread LinkdClient uses for callbacks.
     */
    public void fetchMyRoom(final LongResultListener listener) {
        LogFacade.info(LiveRoomConfig.TAG, "fetchMyRoom uid:" + account.getUid());
        final RoomSeqPair req = new RoomSeqPair();
        req.status = account.getUid();
        sender.send(req, new RequestCallback<RoomListResponse>() {
            @Override
            public void onResponse(RoomListResponse resp) {
                handleFetchMyRoomRes(resp, listener);
            }

            @Override
            public void onTimeout() {
                LevelLogFacade.warn("RoomSessionMgr", "fetchMyRoom timeout");
                if (listener != null) {
                    try {
                        listener.onIntResult(13);
                    } catch (RemoteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * When flag is 0 and the first room is non-null, its roomId is returned and any further rooms
     * are ignored. When flag is 0 but the list is empty or starts with null, a room is created.
     * For example, uid 12345 leads to createMyRoom("12345"). A nonzero flag is narrowed to int and
     * passed to onIntResult.
     */
    private void handleFetchMyRoomRes(RoomListResponse res, LongResultListener listener) {
        LogFacade.info(LiveRoomConfig.TAG, "handleFetchMyRoomRes:" + res.flag + "," + res.roomList +",seqId" + res.seq());
        if (res.flag == 0) {
            if (!res.roomList.isEmpty()) {
                RoomInfo roomInfo = res.roomList.get(0);
                if (roomInfo != null) {
                    if (listener != null) {
                        try {
                            listener.onLongResult(roomInfo.roomId);
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    return;
                }
            }
            // no room yet, create one named after the uid
            createMyRoom(String.valueOf(account.getUid()), listener);
        } else if (listener != null) {
            try {
                listener.onIntResult((int) res.flag);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Can be called directly or through fetchMyRoom. The listener is passed through to the
     * response handler unchanged.
     */
    public void createMyRoom(String roomName, final LongResultListener listener) {
        LevelLogFacade.verbose("RoomSessionMgr", "createMyRoom:" + roomName);
        CreateMyRoomReq req = new CreateMyRoomReq();
        req.uid = account.getUid();
        req.name = roomName;
        sender.send(req, new RequestCallback<CreateMyRoomRes>() {
            @Override
            public void onResponse(CreateMyRoomRes resp) {
                handleCreateMyRoomRes(resp, listener);
            }

            @Override
            public void onTimeout() {
                // With a null listener the timeout is not even logged.
                if (listener != null) {
                    LevelLogFacade.warn("RoomSessionMgr", "createMyRoom timeout");
                    try {
                        listener.onIntResult(13);
                    } catch (RemoteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * Everything, including the stat report, is skipped when listener is null, so a failure with
     * no listener leaves no record here. Example: resCode 0 sends roomId to onLongResult. 500
     * sends 500 to onIntResult and files a stat. 420 sends 420 to onIntResult only.
     */
    private void handleCreateMyRoomRes(CreateMyRoomRes res, LongResultListener listener) {
        LogFacade.info(LiveRoomConfig.TAG, "handleCreateMyRoomRes:" + res.roomId + "," + res.resCode);
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onLongResult(res.roomId);
                } catch (RemoteException e) {
                    LevelLogFacade.info("RoomSessionMgr", "handleCreateMyRoomRes error", e);
                }
            } else {
                try {
                    listener.onIntResult(res.resCode);
                } catch (RemoteException e) {
                    LevelLogFacade.info("RoomSessionMgr", "handleCreateMyRoomRes error", e);
                }
                // result codes 420 and 453 are not reported
                if (res.resCode != 420 &&
                        res.resCode != 453) {
                    // The first three SessionKey values are fixed, and only the result code varies
                    // between reports.
                    SessionKey sessionKey = new SessionKey(9, 2, 256393, res.resCode);
                    statReporter.onRequest(sessionKey);
                }
            }
        }
    }
}
