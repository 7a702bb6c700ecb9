package sg.bigo.game.friend.bean;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.common.NumberParser;

/**
 * A user as the friend screens show them: ids, name, gender (1 male, 2 female), avatar, online
 * status (1001 offline, 1002 online, 1003 playing), the app they are in and whether they are
 * already a friend. Two beans are equal when they name the same uid.
 */
public class FriendBean implements Parcelable {
    public int uid;
    public int shortId;
    public String name;
    public short sex;
    public String avatar;
    public int status;
    public int appId;
    public boolean isFriend;

    public FriendBean() {
    }

    public FriendBean(int uid, String shortId, String name) {
        this.uid = uid;
        this.shortId = NumberParser.parseInt(shortId);
        this.name = name;
    }

    protected FriendBean(Parcel in) {
        uid = in.readInt();
        shortId = in.readInt();
        name = in.readString();
        sex = (short) in.readInt();
        avatar = in.readString();
        status = in.readInt();
        appId = in.readInt();
        isFriend = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(shortId);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(avatar);
        dest.writeInt(status);
        dest.writeInt(appId);
        dest.writeByte((byte) (isFriend ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendBean> CREATOR = new Creator<FriendBean>() {
        @Override
        public FriendBean createFromParcel(Parcel in) {
            return new FriendBean(in);
        }

        @Override
        public FriendBean[] newArray(int size) {
            return new FriendBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof FriendBean && uid == ((FriendBean) o).uid);
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
