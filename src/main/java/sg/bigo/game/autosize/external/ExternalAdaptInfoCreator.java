/*
 * Rebuilds ExternalAdaptInfo objects from a Parcel for Android's Parcelable machinery:
 * createFromParcel hands the parcel straight to the ExternalAdaptInfo(Parcel) constructor, and
 * newArray returns a fresh array whose slots all start as null.
 */
package sg.bigo.game.autosize.external;

import android.os.Parcel;
import android.os.Parcelable;

final class ExternalAdaptInfoCreator implements Parcelable.Creator<ExternalAdaptInfo> {

    @Override
    public ExternalAdaptInfo createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public ExternalAdaptInfo[] newArray(int size) {
        return newInfoArray(size);
    }

    public ExternalAdaptInfo readFromParcel(Parcel parcel) {
        return new ExternalAdaptInfo(parcel);
    }

    public ExternalAdaptInfo[] newInfoArray(int size) {
        return new ExternalAdaptInfo[size];
    }
}
