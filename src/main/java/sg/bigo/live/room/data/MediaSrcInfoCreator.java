/*
 * Rebuilds MediaSrcInfo objects from a Parcel through their Parcel constructor, and allocates
 * typed MediaSrcInfo arrays on request.
 */
package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaSrcInfoCreator implements Parcelable.Creator<MediaSrcInfo> {

    @Override
    public MediaSrcInfo createFromParcel(Parcel in) {
        return new MediaSrcInfo(in);
    }

    @Override
    public MediaSrcInfo[] newArray(int size) {
        return new MediaSrcInfo[size];
    }
}
