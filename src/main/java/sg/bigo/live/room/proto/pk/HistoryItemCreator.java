/*
 * Rebuilds HistoryItem through its Parcel constructor, and makes null-filled arrays of the
 * requested size for Android's Parcelable machinery.
 */
package sg.bigo.live.room.proto.pk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for HistoryItem.
 */
final class HistoryItemCreator implements Parcelable.Creator<HistoryItem> {

    @Override
    public HistoryItem createFromParcel(Parcel source) {
        return new HistoryItem(source);
    }

    @Override
    public HistoryItem[] newArray(int size) {
        return new HistoryItem[size];
    }
}
