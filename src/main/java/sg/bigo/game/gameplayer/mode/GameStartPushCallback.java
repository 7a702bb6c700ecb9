/*
 * Handles the game-start push only when the view model has a listener and no room yet. It loads
 * the room id, players, the speed and wait maps, and an optional player cap from the notify. It
 * then enters the signal room, tells the listener, starts the tracker, unregisters
 * startNotifyListener and reports the start time.
 */
package sg.bigo.game.gameplayer.mode;

import android.util.Log;

import java.util.List;

import sg.bigo.game.gameplayer.proto.ChickFightStartNotify;
import sg.bigo.game.push.UiPushListener;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

class GameStartPushCallback extends UiPushListener<ChickFightStartNotify> {
    final GamePlayerViewModel viewModel;

    GameStartPushCallback(GamePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onUIPush(ChickFightStartNotify gameStartNotify) {
        long now;
        // With no listener the push is ignored entirely, including the null check and its log.
        if (this.viewModel.listener != null) {
            if (gameStartNotify == null) {
                Log.e("ludo_gaming", "PChickFightStartNotify[gameStartNotify is null]");
            } else if (this.viewModel.roomId == 0) {
                // Taken before the setup steps, so reportGameStart gets the time the push was
                // handled rather than the time setup finished.
                now = System.currentTimeMillis();
                this.viewModel.gameState = 1;
                LevelLogFacade.info("ludo_gaming", Strings.format("游戏开始，operationId=%d, roomId=%d", new Object[]{Integer.valueOf(this.viewModel.readyCount), Long.valueOf(gameStartNotify.gameRoomId)}));
                this.viewModel.setRoomId(gameStartNotify.gameRoomId);
                this.viewModel.playerListData.setValue(gameStartNotify.playerInfo);
                this.viewModel.playerLongMap = gameStartNotify.flockSpeed;
                this.viewModel.playerIntMap = gameStartNotify.waitTime;
                // An interval of zero or below leaves the existing maxPlayers unchanged.
                if (gameStartNotify.interval > 0) {
                    this.viewModel.maxPlayers = gameStartNotify.interval;
                }
                this.viewModel.enterSignalRoom();
                // The listener receives the list just stored in playerListData, which is the
                // notify's playerInfo.
                this.viewModel.listener.handleGameStart((List) this.viewModel.playerListData.getValue());
                this.viewModel.roomTracker.start();
                // startNotifyListener is unregistered only after room, players and tracker are set
                // up.
                ProtoSourceHelper.getInstance().unregisterPush(this.viewModel.startNotifyListener);
                this.viewModel.reportGameStart(now);
            }
        }
    }
}
