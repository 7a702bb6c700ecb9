/*
 * Handles the response by only recording rRetryTime in the liner's stats through markRetry(false);
 * a timeout does nothing.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkStatusNotify;
import sg.bigo.svcapi.RequestCallback;

class PkStopCallback extends RequestCallback<PkStatusNotify> {
    final PkLiner this$0;

    PkStopCallback(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(PkStatusNotify res) {
        this.this$0.lineStats.markRetry(false);
    }

    @Override
    public void onTimeout() {
    }
}
