/*
 * Describes a room as returned for a join. Callers fill it with setters that return this, so calls
 * can be chained. It is also Parcelable, but the parcel carries only the flags, owner status,
 * dirty mic uid, minimum client version, admins, session id, multi-room type, audio quality, game
 * id and special-room flag. The room id, result code, mode, property, mic infos and media source
 * info are not written. A copy rebuilt from a parcel therefore has mRoomId 0, zero codes and null
 * for those references. writeToParcel and the Parcel constructor must keep the same field order.
 */
package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.live.room.proto.micconnect.MicUserStatusTimeV2;

public class RoomDetail implements Parcelable {
    /**
     * These values are the ones expected for mOwnerStatus. isOwnerInRoom() treats any nonzero
     * value as present, and isOwnerAbsent() tests bit 0x02.
     */
    public static final byte OWNER_NOT_IN_ROOM = 0;
    public static final byte OWNER_IN_ROOM = 1;
    public static final byte OWNER_ABSENT = 2;

    public int mResCode;
    public long mRoomId;
    public int mRoomMode;
    public int mRoomProperty;
    public int mDirtyMicUid;
    public Map<Short, MicUserStatusTimeV2> mRoomMicInfos;
    public MediaSrcInfo mRoomMediaSrcInfo;

    public boolean mIsTextForbid;
    public boolean mIgnoreTextForbid;
    public boolean mIsNewBroadcaster;
    public boolean mIsNoChat;
    public boolean mIsResumePcMicLink;
    public boolean mIsHQLive;
    public String mMinClientVersion;
    /**
     * Created eagerly so that setAdmins and the Parcel constructor can fill it in place. It is
     * never null.
     */
    public List<Integer> mAdmins = new ArrayList<>();

    public long mSessionId;
    public int mMultiRoomType;
    public int mAudioQuality;
    public int mLiveRoomGameId;
    public boolean mIsSpecialRoom;

    private byte mOwnerStatus;

    public RoomDetail(long roomId) {
        this.mRoomId = roomId;
    }

    public RoomDetail setResCode(int resCode) {
        this.mResCode = resCode;
        return this;
    }

    public RoomDetail setRoomMode(int roomMode) {
        this.mRoomMode = roomMode;
        return this;
    }

    public RoomDetail setRoomProperty(int roomProperty) {
        this.mRoomProperty = roomProperty;
        return this;
    }

    public RoomDetail setRoomMicInfos(Map<Short, MicUserStatusTimeV2> roomMicInfos) {
        this.mRoomMicInfos = roomMicInfos;
        return this;
    }

    public RoomDetail setRoomMediaSrcInfo(MediaSrcInfo roomMediaSrcInfo) {
        this.mRoomMediaSrcInfo = roomMediaSrcInfo;
        return this;
    }

    public RoomDetail setTextForbid(boolean isTextForbid) {
        this.mIsTextForbid = isTextForbid;
        return this;
    }

    public RoomDetail setIgnoreTextForbid(boolean ignoreTextForbid) {
        this.mIgnoreTextForbid = ignoreTextForbid;
        return this;
    }

    public RoomDetail setNewBroadcaster(boolean isNewBroadcaster) {
        this.mIsNewBroadcaster = isNewBroadcaster;
        return this;
    }

    public RoomDetail setNoChat(boolean isNoChat) {
        this.mIsNoChat = isNoChat;
        return this;
    }

    public RoomDetail setResumePcMicLink(boolean isResumePcMicLink) {
        this.mIsResumePcMicLink = isResumePcMicLink;
        return this;
    }

    public RoomDetail setHQLive(boolean hQLive) {
        this.mIsHQLive = hQLive;
        return this;
    }

    public RoomDetail setOwnerStatus(byte status) {
        mOwnerStatus = status;
        return this;
    }

    public RoomDetail setDirtyUid(int dirtyMicUid) {
        this.mDirtyMicUid = dirtyMicUid;
        return this;
    }

    public RoomDetail setMinClientVersion(String minClientVersion) {
        this.mMinClientVersion = minClientVersion;
        return this;
    }

    /**
     * Copies the entries into the existing list rather than keeping the caller's list. A null or
     * empty argument leaves mAdmins empty, and later changes to the caller's list are not seen
     * here.
     */
    public RoomDetail setAdmins(List<Integer> admins) {
        mAdmins.clear();
        if (admins != null && admins.size() > 0) {
            mAdmins.addAll(admins);
        }
        return this;
    }

    public RoomDetail setSessionId(long sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public RoomDetail setMultiRoomType(int multiRoomType) {
        mMultiRoomType = multiRoomType;
        return this;
    }

    public RoomDetail setAudioQuality(int audioQuality) {
        mAudioQuality = audioQuality;
        return this;
    }

    public RoomDetail setSpecialRoom(boolean isSpecialRoom) {
        mIsSpecialRoom = isSpecialRoom;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setLiveRoomGameId(int gameId) {
        mLiveRoomGameId = gameId;
    }

    public long getSessionId() {
        return mSessionId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch would shift every
     * later value. Fields not carried keep their Java defaults.
     */
    protected RoomDetail(Parcel in) {
        // Booleans travel as one byte each. Only the value 1 reads as true.
        mIsTextForbid = in.readByte() == 1;
        mIgnoreTextForbid = in.readByte() == 1;
        mIsNewBroadcaster = in.readByte() == 1;
        mIsNoChat = in.readByte() == 1;
        mIsResumePcMicLink = in.readByte() == 1;
        mIsHQLive = in.readByte() == 1;

        mOwnerStatus = in.readByte();
        mDirtyMicUid = in.readInt();
        mMinClientVersion = in.readString();
        // Appends the parcel's entries to the list created at field initialisation.
        in.readList(mAdmins, null);

        mSessionId = in.readLong();
        mMultiRoomType = in.readInt();
        mAudioQuality = in.readInt();
        mLiveRoomGameId = in.readInt();
        mIsSpecialRoom = in.readByte() == 1;
    }

    public boolean isOwnerInRoom() {
        // Any nonzero status counts as in the room, including OWNER_ABSENT. Status 2 makes both
        // this and isOwnerAbsent() true, status 1 makes only this true, and status 0 makes both
        // false.
        return mOwnerStatus != 0;
    }

    public boolean isOwnerAbsent() {
        return (mOwnerStatus & 0x02) == 0x02;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mIsTextForbid ? (byte) 1 : (byte) 0);
        dest.writeByte(mIgnoreTextForbid ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsNewBroadcaster ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsNoChat ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsResumePcMicLink ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsHQLive ? (byte) 1 : (byte) 0);

        dest.writeByte(mOwnerStatus);
        dest.writeInt(mDirtyMicUid);
        dest.writeString(mMinClientVersion);
        dest.writeList(mAdmins);

        dest.writeLong(mSessionId);
        dest.writeInt(mMultiRoomType);
        dest.writeInt(mAudioQuality);
        dest.writeInt(mLiveRoomGameId);
        dest.writeByte(mIsSpecialRoom ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this public static field when it unparcels a RoomDetail.
     */
    public static final Creator<RoomDetail> CREATOR = new RoomDetailCreator();
}
