/*
 * Positive-button handler of the game exit confirmation. It reports how long the reconnect dialog
 * was shown, if one exists, then closes the game page and reports the room exit along with the
 * current mic and speaker states.
 */
package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.report.GameReporter;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserCenter;

class GameExitDialogListener extends CommonContentDialog.ContentClickListener {
    final GamePlayerActivity activity;

    GameExitDialogListener(GamePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        // The report is skipped when no reconnect dialog exists. The stay time is divided by 1000
        // and truncated to int, so 12500 becomes 12.
        if (activity.mNetReconnectDialog != null) {
            GameEventReport.reportGameModeEnd(2,
                    activity.mGameInfo.gameType,
                    (int) (activity.mNetReconnectDialog.getStayTime() / 1000L));
        }
        activity.finish();  // 退出当前游戏的页面
        // finish() only schedules the close, so the model's room id is still readable for this
        // report.
        GameEventReport.reportRoomExit(activity.mModel.getRoomId(), UserCenter.getInstance().getCurrentUser().getUid(),
                3,
                RoomController.getInstance().isMicEnabled(),
                RoomController.getInstance().isSpeakerOn());
        GameReporter.reportSelect(true);
    }
}
