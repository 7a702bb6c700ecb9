/*
 * Gson-mapped player type, id and string extension map, shared by the bean subclasses.
 */
package sg.bigo.game.gameplayer.bean;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PlayerBaseBean {
    @SerializedName("playerType")
    public int playerType;

    @SerializedName("playerId")
    public int playerId;

    /**
     * Defaults to an empty ArrayMap when the JSON omits ext.
     */
    @SerializedName("ext")
    public Map<String, String> ext = new ArrayMap<>();
}
