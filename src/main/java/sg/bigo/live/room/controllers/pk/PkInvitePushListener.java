/*
 * Receives the PkMatchRequest push, logs it with the liner's current line id, and passes it to
 * PkControllerBase through access$2100, which does the handling.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkMatchRequest;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class PkInvitePushListener extends PushCallback<PkMatchRequest> {
    final PkControllerBase this$0;

    PkInvitePushListener(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPush(PkMatchRequest push) {
        LevelLogFacade.debug("RoomPk", "recv PPKInvite -> curlineId:" + this.this$0.liner.getLineId() + ", " + push.toString());
        PkControllerBase.access$2100(this.this$0, push);
    }
}
