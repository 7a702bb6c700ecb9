package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RoomDetailCreator implements Parcelable.Creator<RoomDetail> {

    /**
     * Rebuilds the object through RoomDetail's Parcel constructor.
     */
    @Override
    public RoomDetail createFromParcel(Parcel in) {
        return new RoomDetail(in);
    }

    /**
     * Returns an array whose elements are all null.
     */
    @Override
    public RoomDetail[] newArray(int size) {
        return new RoomDetail[size];
    }
}
