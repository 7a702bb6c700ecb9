/*
 * Rebuilds RoomAdminInfo from a Parcel by passing it to RoomAdminInfo.readFromParcel, and makes
 * null-filled arrays of the requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RoomAdminInfo.
 */
final class RoomAdminInfoCreator implements Parcelable.Creator<RoomAdminInfo> {

    @Override
    public RoomAdminInfo createFromParcel(Parcel source) {
        return RoomAdminInfo.readFromParcel(source);
    }

    @Override
    public RoomAdminInfo[] newArray(int size) {
        return new RoomAdminInfo[size];
    }
}
