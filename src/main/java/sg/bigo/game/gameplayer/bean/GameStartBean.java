/*
 * Gson-mapped start-of-game payload with per-player entries, a map from integer keys to long speed
 * values, an int interval, the game type, the user's own uid, an app id and a string room id, on
 * top of the base fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GameStartBean extends BasePlayerBean {
    @SerializedName("flockSpeed")
    public Map<Integer, Long> flockSpeed;

    @SerializedName("gameInfos")
    public List<GameInfoItem> gameInfos;

    @SerializedName("chickBornInterval")
    public int chickBornInterval;

    @SerializedName("gameType")
    public int gameType;

    @SerializedName("selfUid")
    public int selfUid;

    @SerializedName("appId")
    public int appId;

    @SerializedName("gameRoomId")
    public String gameRoomId;
}
