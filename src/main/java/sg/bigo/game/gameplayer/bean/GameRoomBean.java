/*
 * Gson-mapped game room entry that adds app, room and own uid to the player fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameRoomBean extends PlayerBaseBean {

    @SerializedName("appId")
    public int appId;

    @SerializedName("gameRoomId")
    public String gameRoomId;

    @SerializedName("selfUid")
    public int selfUid;

    /**
     * Starts empty, so JSON that lacks this key leaves it non-null.
     */
    @SerializedName("myNextChickType")
    public List<Integer> myNextChickType = new ArrayList<>();
}
