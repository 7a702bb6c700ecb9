/*
 * Receives the PkMatchResult push and passes it, without logging, to PkControllerBase through
 * access$2200, which does the handling.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkMatchResult;
import sg.bigo.svcapi.PushCallback;

class PkMatchAckPushListener extends PushCallback<PkMatchResult> {
    final PkControllerBase this$0;

    PkMatchAckPushListener(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPush(PkMatchResult push) {
        PkControllerBase.access$2200(this.this$0, push);
    }
}
