/*
 * Gson-mapped profile of one player (nickname, avatar, fallback avatar, sex, image type and
 * position type) on top of the base type, id and map.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

public class PlayerInfoBean extends BasePlayerBean {


    @SerializedName("nickName")
    public String nickName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sex")
    public int sex;

    @SerializedName("defaultAvatar")
    public String defaultAvatar;

    @SerializedName("imageType")
    public int imageType;

    @SerializedName("playerPosType")
    public int playerPosType;
}
