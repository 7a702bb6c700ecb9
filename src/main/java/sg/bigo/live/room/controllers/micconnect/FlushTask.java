/*
 * Deferred task that reports one mic-seat change to the owning controller's listener and then
 * calls the owner's onMicSeatNotified.
 */
package sg.bigo.live.room.controllers.micconnect;

class FlushTask implements Runnable {
   final int micSeat;
   final int valueY;
   final int valueX;
   final MicconnectController2 owner;

   FlushTask(MicconnectController2 owner, int micSeat, int valueY, int valueX) {
      this.owner = owner;
      this.micSeat = micSeat;
      this.valueY = valueY;
      this.valueX = valueX;
   }

   public void run() {
      if (this.owner.listener != null) {
         this.owner.listener.onMicSeatChanged((short)this.micSeat, this.valueY, this.valueX);
      }

      // Runs even when no listener is set, so the owner's notification step is never skipped.
      this.owner.onMicSeatNotified();
   }
}
