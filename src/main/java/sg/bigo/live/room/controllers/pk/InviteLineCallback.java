/*
 * Reacts to the reply to an invite-line request, but only while the PkLiner is in state 1. A reply
 * with type 0 saves the invite timestamp, reports it as progress, passes 45000 to access$2700 and
 * logs into the PK room. A non-zero type fails the line with that type as the code, and a timeout
 * fails it with code 5.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkMatchAck;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class InviteLineCallback extends RequestCallback<PkMatchAck> {
    final PkLiner this$0;

    InviteLineCallback(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(PkMatchAck res) {
        LevelLogFacade.debug("RoomPk", "sendInviteLineReq res -> state:" + this.this$0.state + ", " + res.toString());
        if (this.this$0.state == 1) {
            this.this$0.lineStats.markInviteRes();
            // The peer room id is stored, and room2 is set in the stats, before type is checked,
            // so both are set even when the reply rejects the invite.
            this.this$0.pkInfo.mRoomId = res.peerRoomId;
            this.this$0.pkInfo.mCalleeRoomId = res.peerRoomId;
            this.this$0.lineStats.setRoomId2(this.this$0.pkInfo.mRoomId);
            if (res.type != 0) {
                this.this$0.stopLine(true, res.type);
                this.this$0.lineListener.onLineFail(this.this$0.lineId, res.type);
                return;
            }
            this.this$0.inviteTs = res.ts;
            this.this$0.lineListener.onLineProgress(this.this$0.lineId, res.ts);
            PkLiner.access$2700(this.this$0, 45000);
            this.this$0.loginPkRoom();
        }
    }

    @Override
    public void onTimeout() {
        LogFacade.error("RoomPk", "sendInviteLineReq res timeout -> state:" + this.this$0.state);
        if (this.this$0.state == 1) {
            this.this$0.stopLine(true, 5);
            this.this$0.lineListener.onLineFail(this.this$0.lineId, 5);
        }
    }
}
