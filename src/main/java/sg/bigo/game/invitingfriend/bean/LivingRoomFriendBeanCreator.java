/*
 * Raw Parcelable.Creator that rebuilds LivingRoomFriendBean from a parcel through its parcel
 * constructor and creates arrays of that type for the requested size.
 */
package sg.bigo.game.invitingfriend.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LivingRoomFriendBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return arrayOf(size);
    }

    public LivingRoomFriendBean fromParcel(Parcel source) {
        return new LivingRoomFriendBean(source);
    }

    public LivingRoomFriendBean[] arrayOf(int size) {
        return new LivingRoomFriendBean[size];
    }
}
