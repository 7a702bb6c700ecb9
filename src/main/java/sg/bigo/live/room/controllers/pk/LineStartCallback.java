/*
 * Reacts to the reply to a line-start request, and only while the PkLiner is in state 3. Result
 * code 0 moves the liner to state 4 and reports progress 4. Any other code stops the line and
 * reports that code as the failure, and a timeout fails it with code 40.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkSessionResult;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class LineStartCallback extends RequestCallback<PkSessionResult> {
    final PkLiner this$0;

    LineStartCallback(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(PkSessionResult res) {
        // This is marked before the state check, so the stats keep the reply time even when the
        // liner has already left state 3.
        this.this$0.lineStats.markRStartRes();
        if (this.this$0.state == 3) {
            if (res.resCode == 0) {
                this.this$0.state = 4;
                this.this$0.lineListener.onLineProgress(this.this$0.lineId, 4);
                // Skipped while pkInfo.mSid is still 0; PkRoomJoinCallback stores a non-zero sid
                // there after a usable join.
                if (this.this$0.pkInfo.mSid != 0) {
                    PkLiner.access$2800(this.this$0, true);
                }
            } else {
                this.this$0.stopLine(true, res.resCode);
                this.this$0.lineListener.onLineFail(this.this$0.lineId, res.resCode);
            }
        }
        LogFacade.info("RoomPk", "sendLineStartReq res state: " + this.this$0.state + ", lineId:" + this.this$0.lineId);
    }

    @Override
    public void onTimeout() {
        LogFacade.info("RoomPk", "sendLineStartReq res onTimeout state: " + this.this$0.state + ", lineId:" + this.this$0.lineId);
        if (this.this$0.state == 3) {
            this.this$0.stopLine(true, 40);
            this.this$0.lineListener.onLineFail(this.this$0.lineId, 40);
        }
    }
}
