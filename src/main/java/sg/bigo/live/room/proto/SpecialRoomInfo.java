/*
 * Room record with a title and subtitle alongside the id, sid, owner, name, user count, timestamp
 * and lock byte. It is decoded from the wire by unmarshall, carried in a Parcel by writeToParcel,
 * and can be copied into a RoomInfo by RoomInfo.copyFrom. size and marshall throw, so it is never
 * encoded for the wire.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class SpecialRoomInfo implements Parcelable, Serializable, ProtoSerializable {
    public static final Creator<SpecialRoomInfo> CREATOR = new SpecialRoomInfoCreator();
    public byte isLocked;
    public int owner;
    public long roomId;
    public String roomName;
    public int sid;
    public String subTitle;
    public int timestamp;
    public String title;
    public int userCount;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Wire order is roomId, sid, owner, three length-prefixed strings, userCount, timestamp, then
     * isLocked. A short buffer becomes InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.roomId = in.getLong();
            this.sid = in.getInt();
            this.owner = in.getInt();
            this.roomName = ProtoUtils.unMarshallString(in);
            this.title = ProtoUtils.unMarshallString(in);
            this.subTitle = ProtoUtils.unMarshallString(in);
            this.userCount = in.getInt();
            this.timestamp = in.getInt();
            this.isLocked = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order matches the wire order field for field, and whatever reads this Parcel
        // must follow it.
        dest.writeLong(this.roomId);
        dest.writeInt(this.sid);
        dest.writeInt(this.owner);
        dest.writeString(this.roomName);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeInt(this.userCount);
        dest.writeInt(this.timestamp);
        dest.writeByte(this.isLocked);
    }
}
