/*
 * Builds PAudienceLiveStat objects for Android Parcel transport: createFromParcel hands the parcel
 * to PAudienceLiveStat.createFromParcel through fromParcel, and newArray returns a
 * PAudienceLiveStat array of the requested size.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class AudienceLiveStatCreator implements Parcelable.Creator {
    AudienceLiveStatCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PAudienceLiveStat fromParcel(Parcel in) {
        return PAudienceLiveStat.createFromParcel(in);
    }

    public PAudienceLiveStat[] createArray(int size) {
        return new PAudienceLiveStat[size];
    }
}
