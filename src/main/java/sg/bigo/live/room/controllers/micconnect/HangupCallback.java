/*
 * Handles the reply to the MicLinkStop request that PcMicconnectController.onSwitchType sends. A
 * response is passed to the controller's state listener as a hang-up ack. A timeout logs the
 * request and then starts a dirty-mic kick through the same controller.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicLinkStopAck;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class HangupCallback extends RequestCallback<MicLinkStopAck> {
    final PcMicconnectController controller;
    final MicLinkStop request;

    HangupCallback(PcMicconnectController controller, MicLinkStop request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void onResponse(MicLinkStopAck response) {
        this.controller.stateListener.onHangupAck(response, this.controller);
    }

    @Override
    public void onTimeout() {
        LevelLogFacade.error("PCMicconnectImpl", "hangup timeout msg:" + this.request.toString());
        // Any lack of reply leads to a kick, whether or not the server acted on the stop.
        this.controller.kickDirtyMicBeforeLive();
    }
}
