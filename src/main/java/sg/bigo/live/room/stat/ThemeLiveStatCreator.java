/*
 * Builds PThemeLiveStat objects for Android Parcel transport: createFromParcel forwards to
 * PThemeLiveStat.createFromParcel through fromParcel, and newArray allocates a PThemeLiveStat
 * array of the given size.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeLiveStatCreator implements Parcelable.Creator {
    ThemeLiveStatCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PThemeLiveStat fromParcel(Parcel in) {
        return PThemeLiveStat.createFromParcel(in);
    }

    public PThemeLiveStat[] createArray(int size) {
        return new PThemeLiveStat[size];
    }
}
