/*
 * Receives the PkInviteNotify push, logs it with the liner's current line id, and passes it to
 * PkControllerBase.handlePkStop, which does the handling.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkInviteNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class PkStopPushListener extends PushCallback<PkInviteNotify> {
    final PkControllerBase this$0;

    PkStopPushListener(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPush(PkInviteNotify push) {
        LevelLogFacade.debug("RoomPk", "recv PPKStop -> curlineId:" + this.this$0.liner.getLineId() + ", " + push.toString());
        this.this$0.handlePkStop(push);
    }
}
