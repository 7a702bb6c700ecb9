/*
 * Builds PMediaLiveStat objects for Android Parcel transport: createFromParcel forwards to
 * PMediaLiveStat.createFromParcel through fromParcel, and newArray allocates a PMediaLiveStat
 * array of the given size.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaLiveStatCreator implements Parcelable.Creator {
    MediaLiveStatCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PMediaLiveStat fromParcel(Parcel in) {
        return PMediaLiveStat.createFromParcel(in);
    }

    public PMediaLiveStat[] createArray(int size) {
        return new PMediaLiveStat[size];
    }
}
