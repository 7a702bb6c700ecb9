/*
 * Seat visitor that stores the first PcMicController it meets in slot 0 of a one-element array
 * supplied by the caller.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;

class FirstWsFinder implements MicconnectController2.SeatVisitor {
   final PcMicController[] resultHolder;
   final MicconnectController2 owner;

   FirstWsFinder(MicconnectController2 owner, PcMicController[] resultHolder) {
      this.owner = owner;
      this.resultHolder = resultHolder;
   }

   /**
    * Returns true only on a PcMicController, after writing it; any other controller leaves the
    * holder untouched and returns false.
    */
   public boolean visit(int group, int linkType, MicController controller) {
      if (controller instanceof PcMicController) {
         this.resultHolder[0] = (PcMicController)controller;
         return true;
      } else {
         return false;
      }
   }
}
