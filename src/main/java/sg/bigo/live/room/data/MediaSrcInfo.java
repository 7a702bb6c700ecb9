/*
 * Parcelable holding an update timestamp and an int array of media sources, both as public fields.
 * The Parcel constructor reads the long and then the array, in the order writeToParcel writes
 * them. writeIntArray and createIntArray carry a null array through as null.
 */
package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MediaSrcInfo implements Parcelable {

    public static final String TAG = "MediaSrcInfo";

    public long mediaSrcUpdateTs;

    public int[] mediaSrcList;

    public MediaSrcInfo() {
    }

    public MediaSrcInfo(long mediaSrcUpdateTs, int[] mediaSrcList) {
        this.mediaSrcUpdateTs = mediaSrcUpdateTs;
        this.mediaSrcList = mediaSrcList;
    }

    public MediaSrcInfo(Parcel in) {
        mediaSrcUpdateTs = in.readLong();
        // createIntArray builds a new array of the written length, so the reader does not share
        // the writer's array.
        mediaSrcList = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mediaSrcUpdateTs);
        parcel.writeIntArray(mediaSrcList);
    }

    public static final Creator<MediaSrcInfo> CREATOR = new MediaSrcInfoCreator();

    @Override
    public String toString() {
        // Arrays.toString prints the list's elements, or null when there is no array.
        return "MediaSrcInfo{" +
                "mediaSrcUpdateTs=" + mediaSrcUpdateTs +
                ", mediaSrcList=" + Arrays.toString(mediaSrcList) +
                '}';
    }
}
