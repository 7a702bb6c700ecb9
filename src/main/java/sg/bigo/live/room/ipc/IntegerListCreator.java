/*
 * Parcelable.Creator for IntegerList. createFromParcel delegates to IntegerList's Parcel
 * constructor, which does all the reading. newArray returns an array of the requested length whose
 * elements are all null.
 */
package sg.bigo.live.room.ipc;

import android.os.Parcel;
import android.os.Parcelable;

final class IntegerListCreator implements Parcelable.Creator<IntegerList> {
    IntegerListCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public IntegerList createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public IntegerList[] newArray(int i) {
        return newArrayOf(i);
    }

    public IntegerList readFromParcel(Parcel parcel) {
        return new IntegerList(parcel);
    }

    public IntegerList[] newArrayOf(int i) {
        return new IntegerList[i];
    }
}
