/*
 * Retry runnable that calls enterRoom again with the parameters last stored on the controller. It
 * does nothing once pendingEnter has been cleared by exitRoom or onMediaEstablished.
 */
package sg.bigo.game.room;

class EnterRoomTask implements Runnable {

  final RoomController controller;

  EnterRoomTask(RoomController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.pendingEnter) {
      controller.enterRoom(controller.roomType, controller.roomId, controller.role,
          controller.mediaMode, controller.mediaFlags);
    }
  }
}
