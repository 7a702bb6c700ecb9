/*
 * Seat visitor that sets the owner's room mode from the kind of controller it finds.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.controllers.micconnect.MicStateEvent;
import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;

class TypeDispatchVisitor implements MicconnectController2.SeatVisitor {
   final MicconnectController2 owner;

   TypeDispatchVisitor(MicconnectController2 owner) {
      this.owner = owner;
   }

   /**
    * A PcMicController sets mode (false, true) and returns true; a MicStateEvent sets (true,
    * false) and returns false, and any other controller changes nothing and returns false. The
    * PcMicController check runs first.
    */
   public boolean visit(int group, int linkType, MicController controller) {
      if (controller instanceof PcMicController) {
         this.owner.applyRoomMode(false, true);
         return true;
      } else {
         if (controller instanceof MicStateEvent) {
            this.owner.applyRoomMode(true, false);
         }

         return false;
      }
   }
}
