/*
 * Holds one user's profile and moves it two ways. Across the network it uses size, marshall and
 * unmarshall on a ByteBuffer. Between Android components it uses a Parcel, with CREATOR rebuilding
 * it through the Parcel constructor. sex takes 2 bytes on the wire but 4 in a Parcel. The response
 * and register packets embed it and add its size() to their own, so size must match what marshall
 * writes. isMale, isFemale and isAvatarBanned only read sex and status.
 */
package sg.bigo.game.usersystem.info.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * A user's profile as the user info protocols carry it. Wire order: uid, shortid, name, avatar,
 * sex, status, extra_info. It travels between screens as a Parcelable in the same order.
 */
public class UserExtraInfo implements ProtoSerializable, Parcelable {

    /**
     * Bit of status that marks the avatar as banned by review.
     */
    public static final int STATUS_AVATAR_BANNED = 1;

    public int uid;
    public int shortid;
    public String name;
    public String avatar;
    /**
     * 1 male, 2 female, anything else unset.
     */
    public short sex;
    public int status;
    /**
     * Further profile values; "extra_int1" is present once the user's gender is known.
     */
    public Map<String, String> extra_info = new HashMap<>();

    /**
     * Fields keep Java defaults: ids 0, name and avatar null, sex 0 (neither male nor female),
     * status 0, and an empty extra_info map.
     */
    public UserExtraInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. extra_info is already a non-null map
     * here because field initializers run before this body.
     */
    protected UserExtraInfo(Parcel in) {
        uid = in.readInt();
        shortid = in.readInt();
        name = in.readString();
        avatar = in.readString();
        // Parcel has no short read or write, so sex was written as an int and is narrowed back;
        // the value round-trips because it began as a short.
        sex = (short) in.readInt();
        status = in.readInt();
        // readMap adds the entries to the map that already exists rather than replacing it.
        in.readMap(extra_info, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(shortid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeInt(status);
        dest.writeMap(extra_info);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written into the Parcel is a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<UserExtraInfo> CREATOR = new Creator<UserExtraInfo>() {
        @Override
        public UserExtraInfo createFromParcel(Parcel in) {
            return new UserExtraInfo(in);
        }

        @Override
        public UserExtraInfo[] newArray(int size) {
            return new UserExtraInfo[size];
        }
    };

    public boolean isMale() {
        return sex == 1;
    }

    public boolean isFemale() {
        return sex == 2;
    }

    public boolean isAvatarBanned() {
        // Tests bit 0 of status. Status 3 gives 3 & 1 = 1, so true; status 2 gives 0, so false.
        // Other bits are ignored here.
        return (status & STATUS_AVATAR_BANNED) != 0;
    }

    @Override
    public int size() {
        // uid, shortid and status take 4 bytes each, sex 2.
        return 14 + ProtoUtils.calcMarshallSize(name) + ProtoUtils.calcMarshallSize(avatar)
                + ProtoUtils.calcMarshallSize(extra_info);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(shortid);
        ProtoUtils.marshall(out, name);
        ProtoUtils.marshall(out, avatar);
        // Two bytes on the wire, unlike the 4 used in the Parcel; size counts it as 2.
        out.putShort(sex);
        out.putInt(status);
        ProtoUtils.marshall(out, extra_info, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            shortid = in.getInt();
            name = ProtoUtils.unMarshallString(in);
            avatar = ProtoUtils.unMarshallString(in);
            sex = in.getShort();
            status = in.getInt();
            // Decoded into the existing extra_info map rather than a new one.
            ProtoUtils.unMarshall(in, extra_info, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // Fields before the failing read keep the values just decoded, so a partly filled
            // object is left behind.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UserExtraInfo{uid=" + uid + ",shortid=" + shortid + ",name=" + name + ",avatar=" + avatar
                + ",sex=" + sex + ",status=" + status + ",extra_info=" + extra_info + "}";
    }
}
