/*
 * Handles the result of joining the PK room for a PkLiner, using the liner state and PK room id it
 * was built with. A usable join stores the sid and media server info once and calls access$2800.
 * Otherwise, when the captured state is not 1, role 1 fails the line with code 50, and other roles
 * may post pollTask again after 5000 ms.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.util.ThreadUtils;

class PkRoomJoinCallback implements IJoinPkRoomListener {
    final PkLiner this$0;
    final long val$pkRoomId;
    final int val$state;

    /**
     * The int is the liner state when the join started and the long is the PK room id, in that
     * order.
     */
    PkRoomJoinCallback(PkLiner this$0, int i, long j) {
        this.this$0 = this$0;
        this.val$state = i;
        this.val$pkRoomId = j;
    }

    @Override
    public void onJoinAccepted(int resCode, long roomId, int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        boolean needPush = true;
        this.this$0.lineStats.markJoinChRes();
        // Any pending pollTask is removed first, so a retry posted below is the only one queued.
        ThreadUtils.getHandler().removeCallbacks(this.this$0.pollTask);
        LogFacade.info("RoomPk", "loginPkRoom onJoinPkRoomSuc resCode:" + resCode + ", roomId:" + roomId + ", sid:" + (((long) sid)&0xFFFFFFFFL) + ", " + this.this$0.loginDone);
        // A join counts only with resCode 200 or 0, a non-zero sid, and at least one media proxy
        // entry and one video proxy entry.
        if ((resCode == 200 || resCode == 0) && sid != 0 && mediaServerInfo.mMediaProxyInfo.size() > 0 && mediaServerInfo.mVideoProxyInfo.size() > 0) {
            // When loginDone is already set, a further success changes nothing.
            if (!this.this$0.loginDone) {
                this.this$0.pkInfo.mSid = sid;
                this.this$0.mediaServerInfo = mediaServerInfo;
                PkLiner pkLiner = this.this$0;
                // needPush stays true only for resCode 200; resCode 0 passes false.
                if (resCode != 200) {
                    needPush = false;
                }
                PkLiner.access$2800(pkLiner, needPush);
            }
        } else if (this.val$state != 1) {
            if (this.this$0.role == 1) {
                PkLiner.access$2800(this.this$0, false);
                this.this$0.lineListener.onLineFail(this.this$0.lineId, 50);
            } else if (this.this$0.lineListener.getState() == 4 && this.this$0.lineListener.shouldRetry(this.this$0) && this.val$state == 4) {
                ThreadUtils.getHandler().postDelayed(this.this$0.pollTask, 5000);
            }
        }
    }

    @Override
    public void onJoinRejected(int resCode) throws RemoteException {
        LogFacade.error("RoomPk", "loginPkRoom onJoinPkRoomFail resCode:" + resCode + ", pkRoomId:" + this.val$pkRoomId + ", state:" + this.val$state + ", mState:" + this.this$0.state);
        ThreadUtils.getHandler().removeCallbacks(this.this$0.pollTask);
        if (this.val$state != 1) {
            if (this.this$0.role == 1) {
                PkLiner.access$2800(this.this$0, false);
                this.this$0.lineListener.onLineFail(this.this$0.lineId, 50);
            } else if (this.this$0.lineListener.getState() == 4 && this.this$0.lineListener.shouldRetry(this.this$0) && this.val$state == 4) {
                ThreadUtils.getHandler().postDelayed(this.this$0.pollTask, 5000);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
