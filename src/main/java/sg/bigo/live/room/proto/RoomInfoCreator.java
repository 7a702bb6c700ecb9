/*
 * Rebuilds RoomInfo from a Parcel through RoomInfo.readFromParcel, and makes null-filled arrays of
 * the requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RoomInfo.
 */
final class RoomInfoCreator implements Parcelable.Creator<RoomInfo> {

    @Override
    public RoomInfo createFromParcel(Parcel source) {
        return RoomInfo.readFromParcel(source);
    }

    @Override
    public RoomInfo[] newArray(int size) {
        return new RoomInfo[size];
    }
}
