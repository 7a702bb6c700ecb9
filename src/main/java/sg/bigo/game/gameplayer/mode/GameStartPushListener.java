/*
 * Handles the game start push: while the view model has no room id, it marks the game started,
 * stores the room id, players and scores, enters the signal room, notifies the UI listener, starts
 * the session manager, unregisters the start listener and reports how long this took.
 */
package sg.bigo.game.gameplayer.mode;

import android.util.Log;

import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.gameplayer.utils.GameEventReporter;
import sg.bigo.game.push.UIPushListener;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.sdk.network.ipc.IpcClient;
import sg.bigo.log.Logger;

// 游戏开始返回的监听。
class GameStartPushListener extends UIPushListener<ChickFightStartNotify> {
    final GamePlayerViewModel viewModel;
    GameStartPushListener(GamePlayerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onUIPush(ChickFightStartNotify gameStartNotify) {
        if (gameStartNotify == null) {
            Log.e("ludo_gaming", "PChickFightStartNotify[gameStartNotify is null]");
            return;
        }
        // A zero room id means no game has started; once setRoomId stores a non-zero id, repeated
        // start pushes are skipped.
        if (viewModel.roomId == 0) {
            //玩游戏开始时间
            final long begin = System.currentTimeMillis();
            viewModel.gameState = 1;
            Logger.i("GamePlayerViewModel",
                    Strings.format("游戏开始，operationId=%d, roomId=%d",
                            viewModel.operationId,
                            gameStartNotify.roomId));
            viewModel.setRoomId(gameStartNotify.roomId);
            viewModel.players.y(gameStartNotify.players);
            viewModel.playerScores = gameStartNotify.playerScores;
            // 加入到业务房间中。
            viewModel.enterSignalRoom();
            if (viewModel.listener != null) {
                viewModel.listener.handleGameStart(viewModel.players.getValue(),
                        gameStartNotify.playerScores);
            }
            viewModel.sessionManager.start();
            // Unregistering startListener here stops further start pushes from reaching the view
            // model.
            IpcClient.getInstance().removePushListener(viewModel.startListener);
            final long end = System.currentTimeMillis();
            Logger.d("GamePlayerViewModel", "(handleGameStart): " + (end - begin));
            // The elapsed milliseconds are cast to int for the report.
            GameEventReporter.reportStartCost((int) (end - begin));
        }
    }
}
