/*
 * Receives the server reply to a mic-type switch request and hands it, together with the owning
 * session, to that session's state listener.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.proto.micconnect.MicTypeSwitchRes;
import sg.bigo.svcapi.RequestCallback;

class SwitchTypeCallback extends RequestCallback<MicTypeSwitchRes> {
   final BaseMicconnectImpl owner;

   SwitchTypeCallback(BaseMicconnectImpl owner) {
      this.owner = owner;
   }

   public void onResponse(MicTypeSwitchRes micTypeSwitchRes) {
      this.owner.stateListener.onTypeSwitchRes(micTypeSwitchRes, this.owner);
   }

   /**
    * A timeout only logs, and only when the session is not IDLE; state and seat are left alone.
    */
   public void onTimeout() {
      if (this.owner.signalState != BaseMicconnectImpl.MicconnectSignalState.SIGNAL_STATE_IDLE) {
         sg.bigo.log.LevelLogFacade.error("BaseMicconnectImpl", "switchType timeout");
      }

   }
}
