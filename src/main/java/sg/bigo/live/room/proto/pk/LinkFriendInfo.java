/*
 * Carries a uid plus a string-to-string attribute map, in two encodings. The binary form is
 * written by marshall, read by unmarshall and sized by size. The Android Parcel form is written by
 * writeToParcel and read by the protected constructor. Both encodings put the uid first and the
 * map second, and each writer must stay in step with its reader.
 */
package sg.bigo.live.room.proto.pk;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public final class LinkFriendInfo implements Parcelable, ProtoSerializable {
    public static final Parcelable.Creator<LinkFriendInfo> CREATOR = new LinkFriendInfoCreator();
    public Map<String, String> otherAttrVal;
    public int uid;

    public LinkFriendInfo() {
        // Created empty so that marshall, size and writeToParcel have a map on a freshly built
        // instance, and so that unmarshall has a map to fill.
        this.otherAttrVal = new HashMap();
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public int size() {
        // The 4 is the uid int that marshall writes ahead of the map. The map's own length comes
        // from ProtoUtils.mapSize.
        return ProtoUtils.mapSize(this.otherAttrVal) + 4;
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The uid goes first and the map follows, which is the same order unmarshall reads.
        byteBuffer.putInt(this.uid);
        ProtoUtils.marshallMap(byteBuffer, this.otherAttrVal, String.class);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.uid = byteBuffer.getInt();
        ProtoUtils.unmarshallMap(byteBuffer, this.otherAttrVal, String.class, String.class);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.uid);
        // The count is written before the pairs so the Parcel constructor knows how many key/value
        // reads to make.
        parcel.writeInt(this.otherAttrVal.size());
        for (Map.Entry<String, String> entry : this.otherAttrVal.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    protected LinkFriendInfo(Parcel parcel) {
        this.uid = parcel.readInt();
        int readInt = parcel.readInt();
        this.otherAttrVal = new HashMap(readInt);
        for (int i = 0; i < readInt; i++) {
            // Arguments are evaluated left to right, so the key is read first and the value
            // second, mirroring writeToParcel.
            this.otherAttrVal.put(parcel.readString(), parcel.readString());
        }
    }
}
