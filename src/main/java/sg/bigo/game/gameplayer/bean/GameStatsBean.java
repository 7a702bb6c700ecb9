/*
 * Gson-mapped message adding an integer stats value and a win flag to the base player fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

public class GameStatsBean extends BasePlayerBean {

    public GameStatsBean() {
    }

    @SerializedName("gameStats")
    public int gameStats;

    @SerializedName("win")
    public boolean win;

}
