/*
 * One player's entry in the game start data: uid, position type, wait time and a list of upcoming
 * integer types on top of the base fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameInfoItem extends BasePlayerBean {

    public GameInfoItem() {
        myNextChickType = new ArrayList<>();
    }

    @SerializedName("playerUid")
    public int playerUid;

    @SerializedName("playerPosType")
    public int playerPosType;

    @SerializedName("waitTime")
    public int waitTime;

    @SerializedName("myNextChickType")
    public List<Integer> myNextChickType;

}
