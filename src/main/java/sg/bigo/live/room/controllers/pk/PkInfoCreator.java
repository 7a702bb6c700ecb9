/*
 * Parcelable creator that rebuilds a PkInfo through its Parcel constructor and allocates PkInfo
 * arrays of the requested size.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.Parcel;
import android.os.Parcelable;

final class PkInfoCreator implements Parcelable.Creator {
    @Override
    public PkInfo createFromParcel(Parcel in) {
        return new PkInfo(in);
    }

    @Override
    public PkInfo[] newArray(int size) {
        return new PkInfo[size];
    }
}
