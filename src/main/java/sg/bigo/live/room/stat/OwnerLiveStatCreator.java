/*
 * Builds POwnerLiveStat objects for Android Parcel transport: createFromParcel forwards to
 * POwnerLiveStat.createFromParcel through fromParcel, and newArray allocates a POwnerLiveStat
 * array of the given size.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class OwnerLiveStatCreator implements Parcelable.Creator {
    OwnerLiveStatCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public POwnerLiveStat fromParcel(Parcel in) {
        return POwnerLiveStat.createFromParcel(in);
    }

    public POwnerLiveStat[] createArray(int size) {
        return new POwnerLiveStat[size];
    }
}
