/*
 * Rebuilds PAudienceLiveStat through its static createFromParcel, and makes null-filled arrays of
 * the requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for PAudienceLiveStat.
 */
final class PAudienceLiveStatCreator implements Parcelable.Creator<PAudienceLiveStat> {

    @Override
    public PAudienceLiveStat createFromParcel(Parcel source) {
        return PAudienceLiveStat.createFromParcel(source);
    }

    @Override
    public PAudienceLiveStat[] newArray(int size) {
        return new PAudienceLiveStat[size];
    }
}
