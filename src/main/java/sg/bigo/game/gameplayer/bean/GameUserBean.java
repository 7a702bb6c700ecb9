/*
 * Parcelable description of a player shown in the game UI: seat, ids, name, avatar sources,
 * optional counts and coin, rank, sex and image type. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Any added field must go into both methods at the
 * same position, or every later field is misread.
 */
package sg.bigo.game.gameplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;

public class GameUserBean implements Parcelable {
    /**
     * Not written to the parcel, so an instance rebuilt from a parcel holds 0 here.
     */
    public int location;
    public int playerId;
    public int uid;
    public String name;
    public int avatarResId;
    public String avatarUrl;
    /**
     * Filled from LocalAvatarUtils at construction; the parcel constructor then overwrites it with
     * the written value.
     */
    public String defaultAvatar = LocalAvatarUtils.getDefaultAvatarPath();
    /**
     * These are boxed, so null can round-trip: writeValue and readValue carry null, which writeInt
     * cannot.
     */
    public Integer matchNum;
    public Integer winNum;
    @Nullable
    public Long coin;
    /**
     * The defaults of 4 here and 1 for imageType hold only for directly built instances.
     */
    public int rank = 4;
    public int sex;
    public int imageType = 1;

    public GameUserBean() {
    }

    protected GameUserBean(Parcel in) {
        playerId = in.readInt();
        uid = in.readInt();
        name = in.readString();
        avatarResId = in.readInt();
        avatarUrl = in.readString();
        defaultAvatar = in.readString();
        // readValue must match the writeValue order: matchNum, winNum, then coin.
        matchNum = (Integer) in.readValue(Integer.class.getClassLoader());
        winNum = (Integer) in.readValue(Integer.class.getClassLoader());
        coin = (Long) in.readValue(Long.class.getClassLoader());
        rank = in.readInt();
        sex = in.readInt();
        imageType = in.readInt();
    }

    @Override
    public String toString() {
        return "GameUserBean{" +
                "playerId=" + playerId +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", avatarResId=" + avatarResId +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", matchNum=" + matchNum +
                ", winNum=" + winNum +
                ", coin=" + coin +
                ", rank=" + rank +
                ", sex=" + sex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerId);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(avatarResId);
        dest.writeString(avatarUrl);
        dest.writeString(defaultAvatar);
        dest.writeValue(matchNum);
        dest.writeValue(winNum);
        dest.writeValue(coin);
        dest.writeInt(rank);
        dest.writeInt(sex);
        dest.writeInt(imageType);
    }

    public static final Creator<GameUserBean> CREATOR = new GameUserBeanCreator();
}
