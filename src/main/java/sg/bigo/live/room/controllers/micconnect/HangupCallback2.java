/*
 * Handles the reply to a MicLinkStop request: a MicLinkStopAck goes to the controller's stop-ack
 * handler, and a timeout only logs the request.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicLinkStopAck;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.RequestCallback;

class HangupCallback2
  extends RequestCallback<MicLinkStopAck>
{
  final UserMicconnectController controller;
  final MicLinkStop request;
  
  HangupCallback2(UserMicconnectController paramUserMicconnectController, MicLinkStop paramMicLinkStop)
  {
    this.controller = paramUserMicconnectController;
    this.request = paramMicLinkStop;
  }
  
  public void onResponse(MicLinkStopAck paramMicLinkStopAck)
  {
    // The controller is passed in twice, as the owner of the handler and as its argument.
    this.controller.stopAckHandler.handleStopAck(paramMicLinkStopAck, this.controller);
  }
  
  public void onTimeout()
  {
    // A timeout changes no state and sends nothing again; only a log line is written.
    LevelLogFacade.info("UserMicconnectImpl", "hangup timeout msg:" + this.request.toString());
  }
}
