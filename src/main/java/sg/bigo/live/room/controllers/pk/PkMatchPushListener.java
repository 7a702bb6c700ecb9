/*
 * Receives the PkPushNotify push, logs it with the liner's current line id, and passes it to
 * PkControllerBase.handlePkPush, which does the handling.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkPushNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.PushCallback;

class PkMatchPushListener extends PushCallback<PkPushNotify> {
    final PkControllerBase this$0;

    PkMatchPushListener(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPush(PkPushNotify push) {
        LevelLogFacade.debug("RoomPk", "recv PPKPush -> curlineId:" + this.this$0.liner.getLineId() + ", " + push.toString());
        this.this$0.handlePkPush(push);
    }
}
