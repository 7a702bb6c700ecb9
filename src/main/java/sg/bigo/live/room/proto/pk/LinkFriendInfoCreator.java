/*
 * Rebuilds LinkFriendInfo through its Parcel constructor, and makes null-filled arrays of the
 * requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.proto.pk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for LinkFriendInfo.
 */
final class LinkFriendInfoCreator implements Parcelable.Creator<LinkFriendInfo> {

    @Override
    public LinkFriendInfo createFromParcel(Parcel source) {
        return new LinkFriendInfo(source);
    }

    @Override
    public LinkFriendInfo[] newArray(int size) {
        return new LinkFriendInfo[size];
    }
}
