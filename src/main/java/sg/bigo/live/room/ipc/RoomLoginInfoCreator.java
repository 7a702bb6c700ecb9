/*
 * Parcelable.Creator for RoomLoginInfo. createFromParcel delegates to RoomLoginInfo's Parcel
 * constructor, which reads the fields. newArray returns an array of the requested size whose slots
 * are all null.
 */
package sg.bigo.live.room.ipc;

import android.os.Parcel;
import android.os.Parcelable;

final class RoomLoginInfoCreator implements Parcelable.Creator<RoomLoginInfo> {
    RoomLoginInfoCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public RoomLoginInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public RoomLoginInfo[] newArray(int i) {
        return newArrayOf(i);
    }

    public RoomLoginInfo readFromParcel(Parcel parcel) {
        return new RoomLoginInfo(parcel);
    }

    public RoomLoginInfo[] newArrayOf(int i) {
        return new RoomLoginInfo[i];
    }
}
