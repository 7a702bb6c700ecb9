/*
 * Handles the reply to a PK info pull. A success code (200 or 0) may update the controller's PK
 * info and is passed to the optional listener. A failure code is passed on as an error, and a
 * timeout reports error 13.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkResultNotify;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class PullPkInfoCallback extends RequestCallback<PkResultNotify> {
    final PkControllerBase this$0;
    final PkLineCallback val$listener;

    PullPkInfoCallback(PkControllerBase this$0, PkLineCallback pkLineCallback) {
        this.this$0 = this$0;
        this.val$listener = pkLineCallback;
    }

    @Override
    public void onResponse(PkResultNotify res) {
        LogFacade.info("RoomPk", "pullPkInfo res -> " + res.toString());
        if (res.resCode == 200 || res.resCode == 0) {
            // Updates the info only for a valid session where isMyRoom() is false, this user is
            // neither uid nor peerUid, and one of the two rooms is the current room. The listener
            // is told in either case.
            if (this.this$0.session.isValid() && !this.this$0.session.isMyRoom() && res.uid != this.this$0.session.selfUid() && res.peerUid != this.this$0.session.selfUid() && (res.roomId == this.this$0.session.roomId() || res.peerRoomId == this.this$0.session.roomId())) {
                this.this$0.updatePkInfo(this.this$0.session.roomId(), res.sessionId, res.pkId, res.state, res.uid, res.roomId, res.peerUid, res.peerRoomId);
            }
            if (this.val$listener != null) {
                this.val$listener.onLineInfo(res);
            }
        } else if (this.val$listener != null) {
            this.val$listener.onLineError(res.resCode);
        }
    }

    @Override
    public void onTimeout() {
        LogFacade.warn("RoomPk", "pullPkInfo timeout.");
        if (this.val$listener != null) {
            this.val$listener.onLineError(13);
        }
    }
}
