/*
 * Deferred task that passes two room-mode flags to the owner's listener and does nothing when no
 * listener is set.
 */
package sg.bigo.live.room.controllers.micconnect;

class NotifyStateTask implements Runnable {
   final boolean flagA;
   final boolean flagB;
   final MicconnectController2 owner;

   NotifyStateTask(MicconnectController2 owner, boolean flagA, boolean flagB) {
      this.owner = owner;
      this.flagA = flagA;
      this.flagB = flagB;
   }

   public void run() {
      if (this.owner.listener != null) {
         this.owner.listener.onRoomModeChanged(this.flagA, this.flagB);
      }

   }
}
