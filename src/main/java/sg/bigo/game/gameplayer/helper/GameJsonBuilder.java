/*
 * Builds the JSON messages for the game side. Each is a one-element list holding an OperationBean
 * whose operation code gives its kind: 1 game start, 2 game end, 3 player refresh, 4 stats
 * refresh, 5 guide. Each builder fills a bean from its arguments and the current session,
 * serializes the list with GsonUtil, logs the JSON and returns it. The builders share no state and
 * can run in any order. In the refresh and two-player start payloads, the current user's uid from
 * UserSession decides which player is marked as self.
 */
package sg.bigo.game.gameplayer.helper;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.game.gameplayer.bean.GameStartBean;
import sg.bigo.game.gameplayer.bean.GameStatsBean;
import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.gameplayer.bean.GameInfoItem;
import sg.bigo.game.gameplayer.bean.LanguageBean;
import sg.bigo.game.gameplayer.bean.OperationBean;
import sg.bigo.game.gameplayer.bean.PlayerInfoBean;
import sg.bigo.game.gameplayer.bean.PlayerListBean;
import sg.bigo.game.gameplayer.proto.ChickFightPlayerInfo;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.gson.GsonUtil;

/**
 * dynamic json build
 */
public class GameJsonBuilder {

    /**
     * Maps each GameUserBean to a PlayerInfoBean, copying identity and avatar fields and deriving
     * playerType and playerPosType from gameType. For a gameType other than 1 or 2 the loop leaves
     * both fields unset. An empty list yields a refresh with no players.
     */
    public static String buildUserRefreshJson(@NonNull List<GameUserBean> gameUserList, int gameType) {

        List<PlayerInfoBean> players = new ArrayList<>();
        for (GameUserBean game : gameUserList) {
            PlayerInfoBean player = new PlayerInfoBean();
            player.playerId = game.playerId;
            player.nickName = game.name;
            player.avatar = game.avatarUrl;
            player.defaultAvatar = game.defaultAvatar;
            player.imageType = game.imageType;
            player.sex = game.sex;

            if (gameType == 1) {
                // In game type 1 every player gets position type 1, and only the entry whose uid
                // matches the current user gets playerType 2.
                player.playerType = (game.uid == UserSession.getMyUid()) ? 2 : 1;
                player.playerPosType = 1;
            } else if (gameType == 2) {
                // In game type 2 the seat location alone picks the pair (playerType,
                // playerPosType): location 0 gives 1 and 2, location 2 gives 2 and 2, location 1
                // gives 1 and 3, and any other location, such as 3, gives 2 and 3.
                if (game.location == 0) {
                    player.playerType = 1;
                    player.playerPosType = 2;
                } else if (game.location == 2) {
                    player.playerType = 2;
                    player.playerPosType = 2;
                } else if (game.location == 1) {
                    player.playerType = 1;
                    player.playerPosType = 3;
                } else {
                    player.playerType = 2;
                    player.playerPosType = 3;
                }
            }
            players.add(player);
        }

        OperationBean operation = new OperationBean();
        operation.operation = 3;

        PlayerListBean playerList = new PlayerListBean();
        playerList.playerInfos = players;
        operation.extInfo = playerList;
        // Every builder wraps its single operation in a list before serializing, so all messages
        // have the same outer shape.
        List<OperationBean> oldlist = new ArrayList<>();
        oldlist.add(operation);
        String json = GsonUtil.toJson(oldlist);
        Log.d("VenusProxy", "getGameUserRefreshJson server refresh json:" + json);

        return json;
    }

    /**
     * Assembles the start payload from the room id as a string, the game type, the self uid, the
     * flockSpeed map and the birth interval. It adds one GameInfoItem per player, whose wait time
     * comes from initWaitDelay keyed by playerId, not uid.
     */
    public static String buildGameStartJson(@NonNull List<ChickFightPlayerInfo> playerInfos
            , long gameId
            , int gameType
            , Map<Integer, Long> flockSpeed
            , Map<Integer, Integer> initWaitDelay
            , int bornInterval
    ) {
        List<GameInfoItem> gameInfos = new ArrayList<>();

        GameStartBean gameStart = new GameStartBean();
        gameStart.appId = YYGlobals.appId;
        gameStart.gameRoomId = String.valueOf(gameId);
        gameStart.gameType = gameType;
        gameStart.selfUid = UserSession.getMyUid();
        gameStart.flockSpeed = flockSpeed;
        gameStart.chickBornInterval = bornInterval;

        // Only 2 or 4 players produce entries. Any other count sends an empty gameInfos list and
        // never sets the bean's playerId.
        int count = playerInfos.size();
        if (count == 2) {
            ChickFightPlayerInfo playerInfo;
            GameInfoItem gameInfo;
            for (int i = 0; i < count; i++) {
                playerInfo = playerInfos.get(i);
                gameInfo = new GameInfoItem();
                gameInfo.playerId = playerInfo.playerId;
                gameInfo.playerUid = playerInfo.playerUid;
                gameInfo.waitTime = initWaitDelay.get(playerInfo.playerId);
                gameInfo.myNextChickType = playerInfo.myNextChickType;
                // With two players, self is found by uid, so list order does not matter. Both
                // players get position type 1. Only self gets playerType 2 and becomes the bean's
                // playerId.
                if (playerInfo.playerUid == UserSession.getMyUid()) {
                    gameInfo.playerType = 2;
                    gameInfo.playerPosType = 1;
                    gameStart.playerId = playerInfo.playerId;
                } else {
                    gameInfo.playerType = 1;
                    gameInfo.playerPosType = 1;
                }
                gameInfos.add(gameInfo);
            }

        } else if (count == 4) {
            ChickFightPlayerInfo playerInfo;
            GameInfoItem gameInfo;
            for (int i = 0; i < count; i++) {
                playerInfo = playerInfos.get(i);
                gameInfo = new GameInfoItem();
                gameInfo.playerId = playerInfo.playerId;
                gameInfo.playerUid = playerInfo.playerUid;
                gameInfo.waitTime = initWaitDelay.get(playerInfo.playerId);
                gameInfo.myNextChickType = playerInfo.myNextChickType;

                // With four players, roles follow list order, not uid. Index 0 is taken as self
                // and sets the bean's playerId. Indexes 0 and 1 get playerType 2, and 2 and 3 get 1. Even
                // indexes get position 2 and odd ones get 3. Callers must therefore put the
                // current user first.
                if (i == 0) {
                    gameStart.playerId = playerInfo.playerId;

                    gameInfo.playerType = 2;
                    gameInfo.playerPosType = 2;
                } else if (i == 1) {
                    gameInfo.playerType = 2;
                    gameInfo.playerPosType = 3;
                } else  if(i == 2) {
                    gameInfo.playerType = 1;
                    gameInfo.playerPosType = 2;
                } else if (i == 3) {
                    gameInfo.playerType = 1;
                    gameInfo.playerPosType = 3;
                }

                gameInfos.add(gameInfo);
            }
        }
        gameStart.gameInfos = gameInfos;
        OperationBean operation = new OperationBean();
        operation.operation = 1;
        operation.extInfo = gameStart;
        List<OperationBean> oldlist = new ArrayList<>();
        oldlist.add(operation);
        String json = GsonUtil.toJson(oldlist);
        Log.d("VenusProxy", "getGameStartJson server refresh json:" + json);

        return json;
    }

    /**
     * Operation 2 carries the raw gameStats value and the win flag in a GameStatsBean.
     */
    public static String buildGameEndJson(int gameStats, boolean win) {
        OperationBean operation = new OperationBean();
        operation.operation = 2;
        GameStatsBean gameStats1 = new GameStatsBean();
        gameStats1.gameStats = gameStats;
        gameStats1.win = win;

        operation.extInfo = gameStats1;
        List<OperationBean> oldlist = new ArrayList<>();
        oldlist.add(operation);
        String json = GsonUtil.toJson(oldlist);
        Log.d("VenusProxy", "getGameEndJson server refresh json:" + json);

        return json;
    }

    /**
     * Operation 4 sets no extInfo; only the operation code is filled in.
     */
    public static String buildRefreshStatsJson() {
        OperationBean operation = new OperationBean();
        operation.operation = 4;
        List<OperationBean> oldlist = new ArrayList<>();
        oldlist.add(operation);
        String json = GsonUtil.toJson(oldlist);
        Log.d("VenusProxy", "getRefreshGameStatsJson server refresh json:" + json);

        return json;
    }

    /**
     * Operation 5 sends the current language from LanguageUtils, read at call time, so a language
     * change shows up on the next call.
     */
    public static String buildGameGuideJson() {
        OperationBean operation = new OperationBean();
        operation.operation = 5;
        LanguageBean languageBean = new LanguageBean();
        languageBean.language =  LanguageUtils.getCurrentLanguage();
        operation.extInfo = languageBean;
        List<OperationBean> oldlist = new ArrayList<>();
        oldlist.add(operation);
        String json = GsonUtil.toJson(oldlist);
        Log.d("VenusProxy", "getGameGuideJson server refresh json:" + json);

        return json;
    }

}
