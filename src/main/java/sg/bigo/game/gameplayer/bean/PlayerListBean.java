/*
 * Gson-mapped message carrying a list of player profiles alongside the base fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerListBean extends BasePlayerBean {
    @SerializedName("playerInfos")
    public List<PlayerInfoBean> playerInfos;
}
