/*
 * Seat visitor that looks for a controller by mic seat and stores it in slot 0 of a one-element
 * array.
 */
package sg.bigo.live.room.controllers.micconnect;

class SingleItemFinder implements MicconnectController2.SeatVisitor {
   final int targetType;
   final MicController[] result;
   final MicconnectController2 owner;

   SingleItemFinder(MicconnectController2 owner, int targetType, MicController[] result) {
      this.owner = owner;
      this.targetType = targetType;
      this.result = result;
   }

   public boolean visit(int group, int linkType, MicController controller) {
      // targetType is compared with the controller's mic seat; a match is written and true
      // returned, otherwise false.
      if (controller.getMicSeat() == this.targetType) {
         this.result[0] = controller;
         return true;
      } else {
         return false;
      }
   }
}
