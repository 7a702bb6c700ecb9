/*
 * Rebuilds SpecialRoomInfo from a Parcel one field at a time, and makes null-filled arrays of the
 * requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SpecialRoomInfo.
 */
final class SpecialRoomInfoCreator implements Parcelable.Creator<SpecialRoomInfo> {

    @Override
    public SpecialRoomInfo createFromParcel(Parcel source) {
        // Reads in the order writeToParcel writes.
        SpecialRoomInfo info = new SpecialRoomInfo();
        // Any field added to the writer needs a matching read at the same position here, or every
        // later field is read from the wrong bytes; isLocked stays a raw byte.
        info.roomId = source.readLong();
        info.sid = source.readInt();
        info.owner = source.readInt();
        info.roomName = source.readString();
        info.title = source.readString();
        info.subTitle = source.readString();
        info.userCount = source.readInt();
        info.timestamp = source.readInt();
        info.isLocked = source.readByte();
        return info;
    }

    @Override
    public SpecialRoomInfo[] newArray(int size) {
        return new SpecialRoomInfo[size];
    }
}
