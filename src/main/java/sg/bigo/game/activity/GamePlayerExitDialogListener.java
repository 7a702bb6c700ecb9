/*
 * Positive-button handler of an exit confirmation dialog: it reports stay time if a reconnect
 * dialog exists, finishes the player activity, then reports the room exit and the connection
 * selection.
 */
package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.gameplayer.utils.GameEventReporter;
import sg.bigo.game.report.ConnectionReporter;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserInfoHolder;

class GamePlayerExitDialogListener extends CommonContentDialog.ButtonClickListener {
    final GamePlayerActivity activity;

    GamePlayerExitDialogListener(GamePlayerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onPositiveClick(BaseDialog dialogCompat) {
        if (activity.mNetReconnectDialog != null) {
            // Stay time is divided by 1000 and truncated to an int, so 2500 becomes 2.
            GameEventReporter.reportGameStayEvent(2, 1, (int) (activity.mNetReconnectDialog.getStayTime() / 1000L));
        }
        activity.finish();
        // Reports the exit with the fixed code 3, together with the game id, the user's uid, and
        // the current room's id and type.
        GameEventReporter.reportRoomExit(activity.mModel.getGameId(), UserInfoHolder.getInstance().getUserInfo().getUid(), 3, RoomController.getInstance().getRoomId(), RoomController.getInstance().getRoomType());
        ConnectionReporter.reportSelection(true);
    }
}
