/*
 * Parcelable creator that rebuilds a LocationInfo through its Parcel constructor and allocates
 * LocationInfo arrays of the requested size.
 */
package sg.bigo.game.location;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationInfoCreator implements Parcelable.Creator<LocationInfo> {
    LocationInfoCreator() {
    }

    @Override
    public LocationInfo createFromParcel(Parcel source) {
        return new LocationInfo(source);
    }

    @Override
    public LocationInfo[] newArray(int size) {
        return new LocationInfo[size];
    }
}
