/*
 * Rebuilds JumpRoomInfo objects from a Parcel through their Parcel constructor, and allocates
 * typed JumpRoomInfo arrays on request.
 */
package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

final class JumpRoomInfoCreator implements Parcelable.Creator<JumpRoomInfo> {

    @Override
    public JumpRoomInfo[] newArray(int size) {
        return new JumpRoomInfo[size];
    }

    @Override
    public JumpRoomInfo createFromParcel(Parcel source) {
        return new JumpRoomInfo(source);
    }
}
