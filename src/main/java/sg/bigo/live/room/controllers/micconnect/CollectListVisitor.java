/*
 * Seat visitor that appends each visited MicController to a list supplied by the caller.
 */
package sg.bigo.live.room.controllers.micconnect;

import java.util.List;

class CollectListVisitor implements MicconnectController2.SeatVisitor {
   final List collected;
   final MicconnectController2 owner;

   CollectListVisitor(MicconnectController2 owner, List collected) {
      this.owner = owner;
      this.collected = collected;
   }

   /**
    * Returns false every time, unlike the finders that return true once they store a match.
    */
   public boolean visit(int group, int linkType, MicController controller) {
      this.collected.add(controller);
      return false;
   }
}
