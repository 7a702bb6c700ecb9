/*
 * Gson-mapped base for player messages: an integer type and id plus a free-form string map.
 */
package sg.bigo.game.gameplayer.bean;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BasePlayerBean {

    @SerializedName("playerType")
    public int playerType;

    @SerializedName("playerId")
    public int playerId;

    @SerializedName("ext")
    public Map<String, String> ext;

    public BasePlayerBean() {
        // Gson calls this no-arg constructor first, so the map stays empty, not null, when the
        // JSON has no "ext" key.
        ext = new ArrayMap<>();
    }

}
