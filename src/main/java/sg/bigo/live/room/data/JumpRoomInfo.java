/*
 * Parcelable value holding a room id, an owner uid, a room name and a room attribute integer, with
 * plain getters and setters. The Parcel constructor and writeToParcel share one order (long, int,
 * String, int), so a written instance reads back field for field. CREATOR, built by
 * JumpRoomInfoCreator, is what rebuilds instances from a Parcel.
 */
package sg.bigo.live.room.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JumpRoomInfo implements Parcelable {

    public static final String TAG = "JumpRoomInfo";

    private long roomId;

    private int ownerUid;

    private String roomName;

    private int roomAttr;

    /**
     * The no-argument constructor leaves the id, uid and attribute at zero and the name null.
     */
    public JumpRoomInfo() {
    }

    public JumpRoomInfo(long roomId, int ownerUid, String roomName, int roomAttr) {
        this.roomId = roomId;
        this.ownerUid = ownerUid;
        this.roomName = roomName;
        this.roomAttr = roomAttr;
    }

    /**
     * Reads must follow the exact order writeToParcel writes; moving one field shifts every later
     * read.
     */
    protected JumpRoomInfo(Parcel in) {
        roomId = in.readLong();
        ownerUid = in.readInt();
        roomName = in.readString();
        roomAttr = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(roomId);
        parcel.writeInt(ownerUid);
        parcel.writeString(roomName);
        parcel.writeInt(roomAttr);
    }

    public static final Creator<JumpRoomInfo> CREATOR = new JumpRoomInfoCreator();

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomAttr() {
        return roomAttr;
    }

    public void setRoomAttr(int roomAttr) {
        this.roomAttr = roomAttr;
    }

    @Override
    public String toString() {
        // The owner uid is printed under the label uid.
        return "JumpRoomInfo[roomId=" + roomId + ", uid=" + ownerUid + ", roomName=" + roomName
                + ", roomAttr=" + roomAttr + "]";
    }
}
