/*
 * Parcelable set of room login parameters, filled through chained setters and sent across
 * processes; RoomSessionHelper.loginRoom hands it to the session service's login call. Booleans
 * travel as single bytes, and two of the flags share the extraAttr int as bits. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package sg.bigo.live.room.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomLoginInfo implements Parcelable {
    public static final Creator<RoomLoginInfo> CREATOR = new RoomLoginInfoCreator();
    /**
     * Bit values inside extraAttr: FLAG_FRIEND_SWITCH is bit 0 and FLAG_DEBUG is bit 1, set by
     * setFriendSwitchRoom and setDebugAttr.
     */
    public static final int FLAG_DEBUG = 2;
    public static final int FLAG_FRIEND_SWITCH = 1;
    public int audioQuality;
    public int extraAttr;
    public boolean isLockRoom;
    public boolean isMultiLive;
    public boolean isPhoneGameLive;
    public boolean isRelogin;
    public boolean isRoomOwner;
    public boolean isVoiceLive;
    public int liveRoomGameId;
    public int multiRoomType;
    public int ownerUid;
    public long roomId;
    public String secretKey;

    public RoomLoginInfo setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public RoomLoginInfo setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
        return this;
    }

    public RoomLoginInfo setIsRelogin(boolean isRelogin) {
        this.isRelogin = isRelogin;
        return this;
    }

    public RoomLoginInfo setIsRoomOwner(boolean isRoomOwner) {
        this.isRoomOwner = isRoomOwner;
        return this;
    }

    public RoomLoginInfo setIsPhoneGameLive(boolean isPhoneGameLive) {
        this.isPhoneGameLive = isPhoneGameLive;
        return this;
    }

    public RoomLoginInfo setIsMultiLive(boolean isMultiLive) {
        this.isMultiLive = isMultiLive;
        return this;
    }

    public RoomLoginInfo setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public RoomLoginInfo setIsLockRoom(boolean lockRoom) {
        this.isLockRoom = lockRoom;
        return this;
    }

    public RoomLoginInfo setIsVoiceLive(boolean voiceLive) {
        this.isVoiceLive = voiceLive;
        return this;
    }

    public RoomLoginInfo setMultiRoomType(int multiRoomType) {
        this.multiRoomType = multiRoomType;
        return this;
    }

    public RoomLoginInfo setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained and must be called as
     * a separate statement.
     */
    public void setLiveRoomGameId(int id) {
        this.liveRoomGameId = id;
    }

    public RoomLoginInfo setFriendSwitchRoom(boolean enable) {
        if (enable) {
            // -2 is every bit but bit 0, so only the friend-switch bit changes; e.g. extraAttr 2
            // becomes (2 & -2) | 1 = 3 and keeps the debug bit.
            this.extraAttr = (this.extraAttr & -2) | 1;
        } else {
            this.extraAttr &= -2;
        }
        return this;
    }

    public RoomLoginInfo setDebugAttr(boolean enable) {
        if (enable) {
            // -3 clears only bit 1; e.g. from 3, disabling gives 3 & -3 = 1 and enabling again
            // gives (1 & -3) | 2 = 3.
            this.extraAttr = (this.extraAttr & -3) | 2;
        } else {
            this.extraAttr &= -3;
        }
        return this;
    }

    public RoomLoginInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding, removing or reordering a field in
     * one method without the other shifts every later value.
     */
    protected RoomLoginInfo(Parcel parcel) {
        this.roomId = parcel.readLong();
        this.ownerUid = parcel.readInt();
        this.isRelogin = parcel.readByte() != 0;
        this.isRoomOwner = parcel.readByte() != 0;
        this.isPhoneGameLive = parcel.readByte() != 0;
        this.isMultiLive = parcel.readByte() != 0;
        // readString returns null when a null secretKey was written.
        this.secretKey = parcel.readString();
        this.isLockRoom = parcel.readByte() != 0;
        this.isVoiceLive = parcel.readByte() != 0;
        this.extraAttr = parcel.readInt();
        this.multiRoomType = parcel.readInt();
        this.audioQuality = parcel.readInt();
        this.liveRoomGameId = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        int voiceLiveByte;
        parcel.writeLong(this.roomId);
        parcel.writeInt(this.ownerUid);
        parcel.writeByte(this.isRelogin ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isRoomOwner ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isPhoneGameLive ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isMultiLive ? (byte) 1 : (byte) 0);
        parcel.writeString(this.secretKey);
        parcel.writeByte(this.isLockRoom ? (byte) 1 : (byte) 0);
        // Same 1/0 encoding as the other flags; the reader treats any nonzero byte as true.
        if (this.isVoiceLive) {
            voiceLiveByte = 1;
        } else {
            voiceLiveByte = 0;
        }
        parcel.writeByte((byte) voiceLiveByte);
        parcel.writeInt(this.extraAttr);
        parcel.writeInt(this.multiRoomType);
        parcel.writeInt(this.audioQuality);
        parcel.writeInt(this.liveRoomGameId);
    }
}
