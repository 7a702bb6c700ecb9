/*
 * Describes one room: its id, sid, owner, name, user count, timestamp, lock byte, public id,
 * flags, topic and a string map of extra attributes. It is filled from the wire by unmarshall,
 * carried across processes with writeToParcel and readFromParcel, and can be overwritten from
 * another RoomInfo or from a SpecialRoomInfo. size and marshall throw, so the type is only decoded
 * from the wire, never encoded. The Parcel and wire layouts differ, so each reader and writer pair
 * has to be kept in step on its own.
 */
package sg.bigo.live.room.proto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class RoomInfo implements Parcelable, Serializable, ProtoSerializable {
    public static final Creator<RoomInfo> CREATOR = new RoomInfoCreator();
    public static final int ROOMTYPE_MULTI_SECRTE_ROOM = 16;
    public static final int ROOMTYPE_SECRTE_ROOM = 15;
    public static final int ROOM_TYPE_1V1_RANDOM_MATCH = 13;
    public static final int ROOM_TYPE_1V1_RANDOM_MATCH_URL = 14;
    public static final int ROOM_TYPE_BANNER = 11;
    public static final int ROOM_TYPE_HOUR = 9;
    public static final int ROOM_TYPE_HOUR_URL = 10;
    public static final int ROOM_TYPE_MULTI = 12;
    public static final int ROOM_TYPE_MULTI_LIVE_ROOM = 19;
    public static final int ROOM_TYPE_MULTI_VIDEO_LIVE_ROOM = 18;
    public static final int ROOM_TYPE_NORAML = 0;
    public static final int ROOM_TYPE_THEME = 8;
    public byte isLocked;
    public int ownerUid;
    public int publicId;
    public int roomFlag;
    public long roomId;
    /**
     * reserve starts as an empty map because unmarshall decodes into the existing map rather than
     * replacing it.
     */
    public String roomName = "";
    public String roomTopic;
    public Map<String, String> reserve = new HashMap<>();
    public int sid;
    public int timeStamp;
    public int userCount;

    public void copyFrom(RoomInfo other) {
        this.roomId = other.roomId;
        this.sid = other.sid;
        this.ownerUid = other.ownerUid;
        this.roomName = other.roomName;
        this.userCount = other.userCount;
        this.timeStamp = other.timeStamp;
        this.isLocked = other.isLocked;
        this.publicId = other.publicId;
        this.roomFlag = other.roomFlag;
        this.roomTopic = other.roomTopic;
        // The map reference is shared, not copied, so later changes to either object's reserve
        // show up in both.
        this.reserve = other.reserve;
    }

    /**
     * Takes only the fields both types have. publicId, roomFlag, roomTopic and reserve keep their
     * old values, and title and subTitle are dropped.
     */
    public void copyFrom(SpecialRoomInfo other) {
        this.roomId = other.roomId;
        this.sid = other.sid;
        this.ownerUid = other.owner;
        this.roomName = other.roomName;
        this.userCount = other.userCount;
        this.timeStamp = other.timestamp;
        this.isLocked = other.isLocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel field for field, and roomFlag goes into the
        // Parcel as a full int.
        dest.writeLong(this.roomId);
        dest.writeInt(this.sid);
        dest.writeInt(this.ownerUid);
        dest.writeString(this.roomName);
        dest.writeInt(this.userCount);
        dest.writeInt(this.timeStamp);
        dest.writeByte(this.isLocked);
        dest.writeInt(this.publicId);
        dest.writeInt(this.roomFlag);
        dest.writeString(this.roomTopic);
        dest.writeMap(this.reserve);
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.roomId = in.getLong();
            this.sid = in.getInt();
            this.ownerUid = in.getInt();
            this.roomName = ProtoUtils.unMarshallString(in);
            this.userCount = in.getInt();
            this.timeStamp = in.getInt();
            this.isLocked = in.get();
            this.publicId = in.getInt();
            // roomFlag is two bytes on the wire, sign-extended into the int, while the Parcel path
            // stores all four bytes.
            this.roomFlag = in.getShort();
            this.roomTopic = ProtoUtils.unMarshallString(in);
            ProtoUtils.unMarshallMap(in, this.reserve, String.class, String.class);
        } catch (BufferUnderflowException e) {
            LevelLogFacade.warn("RoomInfo", "unMarshall roomInfo fail", e);
            throw new InvalidProtocolData(e);
        } catch (IllegalStateException e2) {
            LevelLogFacade.warn("RoomInfo", "unMarshall roomInfo fail", e2);
        }
    }

    @NonNull
    public static RoomInfo readFromParcel(Parcel in) {
        RoomInfo info = new RoomInfo();
        info.roomId = in.readLong();
        info.sid = in.readInt();
        info.ownerUid = in.readInt();
        info.roomName = in.readString();
        info.userCount = in.readInt();
        info.timeStamp = in.readInt();
        info.isLocked = in.readByte();
        info.publicId = in.readInt();
        info.roomFlag = in.readInt();
        info.roomTopic = in.readString();
        // readHashMap replaces reserve with the map written by writeMap, so the instance's default
        // empty map is discarded.
        info.reserve = in.readHashMap(HashMap.class.getClassLoader());
        return info;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("roomId(").append(this.roomId).append(") ");
        // Masking with 4294967295L prints sid as unsigned, so an int of -1 shows as 4294967295
        // rather than -1.
        builder.append("sid(").append(this.sid & 4294967295L).append(") ");
        builder.append("timeStamp(").append(this.timeStamp).append(") ");
        // ownerUid is printed unsigned in the same way; publicId and roomFlag are not printed at
        // all.
        builder.append("uid(").append(this.ownerUid & 4294967295L).append(") ");
        builder.append("roomName(").append(this.roomName).append(") ");
        builder.append("userCount(").append(this.userCount).append(") ");
        builder.append("isLocked(").append(this.isLocked).append(") ");
        builder.append("roomTopic(").append(this.roomTopic).append(") ");
        builder.append("userAttr:").append(this.reserve);
        return builder.toString();
    }
}
