/*
 * Receives the answer to a MicLinkStop request sent when a mic connect fails and only logs it: the
 * ack on a response and the original request on a timeout. Neither outcome changes session state
 * or calls back into the controller.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicLinkStopAck;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class HangupResponseCallback extends RequestCallback<MicLinkStopAck> {
    final MicController.MicRequestCallback requestCallback;
    final MicLinkStop request;

    HangupResponseCallback(MicController.MicRequestCallback requestCallback, MicLinkStop request) {
        this.requestCallback = requestCallback;
        this.request = request;
    }

    @Override
    public void onResponse(MicLinkStopAck res) {
        LevelLogFacade.info("MicController", "on error hangup response:" + res.toString());
    }

    @Override
    public void onTimeout() {
        LevelLogFacade.info("MicController", "hangup timeout msg:" + request.toString());
    }

}
