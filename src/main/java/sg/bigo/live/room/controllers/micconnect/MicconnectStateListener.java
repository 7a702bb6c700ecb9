/*
 * Listens to mic controllers but acts only for the one the owner treats as active, so events from
 * other controllers are ignored. Release and hang-up reset the active controller and refresh SDK
 * info, then post listener notifications to the owner's handler so they run later, after the state
 * is updated.
 */
package sg.bigo.live.room.controllers.micconnect;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.controllers.micconnect.MicLinkRoles.MicStateEvent;
import sg.bigo.live.room.stat.RoomStatHolder;

class MicconnectStateListener implements MicController.MicControllerListener {

    final MicconnectController2 owner;

    MicconnectStateListener(MicconnectController2 outer) {
        owner = outer;
    }

    @Override
    public void onReleased(MicController controller) {
        if (owner.isActiveController(controller)) {
            owner.setDefaultActiveController();
            owner.refreshSdkInfos2(true);
            owner.mainHandler.post(new StateChangedNotifier(this, controller));
            if (controller instanceof MicStateEvent) {
                RoomStatHolder.getInstance().onMicLinkEnd();
            }
        }
    }

    @Override
    public void onHungUp(MicController controller, int i) {
        if (owner.isActiveController(controller)) {
            boolean isMulti = RoomConstants.getInstance().isMultiLive();
            // Captured before releaseSeat so the notifier reports the seat held before the
            // release.
            short originalSeat = owner.ownMicNum;
            owner.releaseSeat(controller.getMicSeat());
            // Cleared before setDefaultActiveController chooses a replacement.
            owner.activeController = null;
            owner.mainHandler.post(new MicconnectStartNotifier(this, controller, i, isMulti, originalSeat));
            owner.setDefaultActiveController();
            owner.refreshSdkInfos2(true);
        }
    }

    @Override
    public void onSwitched(MicController controller, int i) {
        if (owner.isActiveController(controller)) {
            // A switch keeps the controller active and only refreshes, passing false instead of
            // true.
            owner.refreshSdkInfos2(false);
        }
    }

    @Override
    public void onIncomingFrom(MicController controller, String s, int i) {
        if (owner.isActiveController(controller) && owner.mediaSink != null) {
            owner.mediaSink.onIncoming(s, i);
        }
    }
}
