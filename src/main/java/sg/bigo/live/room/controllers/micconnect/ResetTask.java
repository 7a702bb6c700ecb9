/*
 * Deferred task that switches the owner's PC mic-connect to 0 and only then asks the given
 * PcMicController to request a mic connection.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;

class ResetTask implements Runnable {
   final PcMicController task;
   final MicconnectController2 owner;

   ResetTask(MicconnectController2 owner, PcMicController task) {
      this.owner = owner;
      this.task = task;
   }

   public void run() {
      this.owner.switchPCMicconnect2(0);
      this.task.requestMicConnect();
   }
}
