/*
 * Written to and read from a Parcel in the fixed order uid, name, description, so writeToParcel
 * and the Parcel constructor must change together.
 */
package sg.bigo.game.friend.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend request to answer: who sent it and the message they left.
 */
public class OperateFriendBean implements Parcelable {
    public int uid;
    public String name;
    public String description;

    public OperateFriendBean() {
    }

    protected OperateFriendBean(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a bean from a Parcel, for instance one carried in an Intent or a
     * Bundle.
     */
    public static final Creator<OperateFriendBean> CREATOR = new Creator<OperateFriendBean>() {
        @Override
        public OperateFriendBean createFromParcel(Parcel in) {
            return new OperateFriendBean(in);
        }

        @Override
        public OperateFriendBean[] newArray(int size) {
            return new OperateFriendBean[size];
        }
    };
}
