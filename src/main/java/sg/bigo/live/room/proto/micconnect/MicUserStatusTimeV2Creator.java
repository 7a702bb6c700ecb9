/*
 * Parcelable factory for MicUserStatusTimeV2. createFromParcel hands the whole Parcel to that
 * class's Parcel constructor, and newArray allocates a typed array of the requested length.
 */
package sg.bigo.live.room.proto.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

final class MicUserStatusTimeV2Creator implements Parcelable.Creator<MicUserStatusTimeV2> {
    MicUserStatusTimeV2Creator() {
    }

    @Override
    public MicUserStatusTimeV2 createFromParcel(Parcel in) {
        return new MicUserStatusTimeV2(in);
    }

    @Override
    public MicUserStatusTimeV2[] newArray(int size) {
        return new MicUserStatusTimeV2[size];
    }
}
