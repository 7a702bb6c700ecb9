/*
 * Receives the PkEndNotify push, logs it with the liner's current line id, and passes it unchanged
 * to PkControllerBase.handlePkConfirm, which does the handling.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkEndNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class PkConfirmPushListener extends PushCallback<PkEndNotify> {
    final PkControllerBase this$0;

    PkConfirmPushListener(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPush(PkEndNotify push) {
        LevelLogFacade.debug("RoomPk", "recv PPKConfirm -> curlineId:" + this.this$0.liner.getLineId() + ", " + push.toString());
        this.this$0.handlePkConfirm(push);
    }
}
