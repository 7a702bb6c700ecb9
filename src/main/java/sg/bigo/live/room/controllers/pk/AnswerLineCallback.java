/*
 * Reacts to the reply to an answer-line request, but only while the PkLiner is still in state 2,
 * so a late reply or timeout after the state has changed does nothing.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.live.room.proto.pk.PkConfirmRes;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.RequestCallback;

class AnswerLineCallback extends RequestCallback<PkConfirmRes> {
    final PkLiner this$0;

    AnswerLineCallback(PkLiner this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(PkConfirmRes res) {
        LogFacade.info("RoomPk", "sendAnswerLineReq ppkConfirmRes -> state:" + this.this$0.state + ", " + res.toString());
        if (this.this$0.state == 2) {
            // The confirm-response time is marked before handleLineEstablished runs, so the stats
            // hold it even if that call changes the state.
            this.this$0.lineStats.markConfirmRes();
            this.this$0.handleLineEstablished();
        }
    }

    @Override
    public void onTimeout() {
        LogFacade.info("RoomPk", "sendAnswerLineReq timeout -> state:" + this.this$0.state);
        if (this.this$0.state == 2) {
            // stopLine runs before onLineFail, so the listener hears of the failure only after the
            // line is already stopped.
            this.this$0.stopLine(true, 21);
            this.this$0.lineListener.onLineFail(this.this$0.lineId, 21);
        }
    }
}
