/*
 * Gson-mapped game configuration holding per-room entries and an integer-keyed flockSpeed map,
 * plus the inherited player fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GameConfigBean extends PlayerBaseBean {
    @SerializedName("gameConfigInfos")
    public List<GameRoomBean> gameConfigInfos;

    @SerializedName("flockSpeed")
    public Map<Integer, Long> flockSpeed;
}
