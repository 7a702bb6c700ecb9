/*
 * Rebuilds a MicLinkTopic from a Parcel through its Parcel constructor, and makes MicLinkTopic
 * arrays of the requested size for unmarshalling.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for MicLinkTopic.
 */
final class MicLinkTopicCreator implements Parcelable.Creator<MicLinkTopic> {
    @Override
    public MicLinkTopic createFromParcel(Parcel in) {
        return new MicLinkTopic(in);
    }

    @Override
    public MicLinkTopic[] newArray(int size) {
        return new MicLinkTopic[size];
    }
}
