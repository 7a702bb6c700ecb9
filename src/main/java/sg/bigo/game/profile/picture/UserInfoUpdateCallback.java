/*
 * Handles the result of the avatar upload started by SelectPhotoHelper. On true it posts the
 * my-user-info-update action on the local event bus; every result and every error is logged.
 */
package sg.bigo.game.profile.picture;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.utils.lifecycle.TaskObserver;
import sg.bigo.log.LevelLogFacade;

final class UserInfoUpdateCallback extends TaskObserver<Boolean> {
    @Override
    public void onSuccess(Boolean succeed) {
        // The result is unboxed; false is logged but posts nothing.
        if (succeed) {
            BusProvider.getLocalBus().post("sg.bigo.chickfight.action.MY_USER_INFO_UPDATE", null);
        }
        LevelLogFacade.info("SelectPhotoHelper", "onSuccess() called with: data = [" + succeed + "]");
    }

    @Override
    public void onError(Throwable error) {
        LevelLogFacade.info("SelectPhotoHelper", "onFailure() called with: errorCode = [" + error + "]");
    }
}
