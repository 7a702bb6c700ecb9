/*
 * Holds one record made of a uid, a timestamp and a string-to-string map, and converts it to and
 * from two encodings. The binary path is unmarshall, which reads from a ByteBuffer, with size
 * reporting the byte count. The Android path is writeToParcel together with the protected Parcel
 * constructor. Those two Parcel members must agree on one field order: uid, timestamp, entry
 * count, then alternating keys and values.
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

public final class HistoryItem implements Parcelable, ProtoSerializable {
    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<HistoryItem> CREATOR = new HistoryItemCreator();
    public Map<String, String> info;
    public int timestamp;
    public int uid;

    public HistoryItem() {
        // Starts with an empty map, so size, unmarshall and writeToParcel have a map to work on in
        // a freshly built instance.
        this.info = new HashMap();
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public int size() {
        // The 8 covers the two 4-byte ints, uid and timestamp, that come before the map.
        return ProtoUtils.mapSize(this.info) + 8;
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }

    @Override // sg.bigo.svcapi.proto.ProtoSerializable
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // The wire order is uid, then timestamp, then the map. Each getInt throws
        // BufferUnderflowException if fewer than four bytes remain.
        this.uid = byteBuffer.getInt();
        this.timestamp = byteBuffer.getInt();
        ProtoUtils.unmarshallMap(byteBuffer, this.info, String.class, String.class);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.uid);
        parcel.writeInt(this.timestamp);
        parcel.writeInt(this.info.size());
        for (Map.Entry<String, String> entry : this.info.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    protected HistoryItem(Parcel parcel) {
        this.uid = parcel.readInt();
        this.timestamp = parcel.readInt();
        // This is the entry count written by writeToParcel. It also sets the HashMap's initial
        // capacity, and HashMap throws IllegalArgumentException if the count is negative.
        int readInt = parcel.readInt();
        this.info = new HashMap(readInt);
        for (int i = 0; i < readInt; i++) {
            // The key is read before the value because Java evaluates arguments left to right,
            // matching the key-then-value order used by writeToParcel.
            this.info.put(parcel.readString(), parcel.readString());
        }
    }
}
