/*
 * Parcelable creator for DisplayMetricsInfo. Unparceling delegates to the class's Parcel
 * constructor, and array creation returns a new array of the requested size whose elements are all
 * null.
 */
package sg.bigo.game.autosize;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayMetricsInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readInfo(in);
    }

    public DisplayMetricsInfo readInfo(Parcel parcel) {
        return new DisplayMetricsInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public DisplayMetricsInfo[] newInfoArray(int size) {
        return new DisplayMetricsInfo[size];
    }
}
