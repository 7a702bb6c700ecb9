/*
 * Holds the UI's current room in volatile fields that any thread may read. enter copies roomId and
 * both uids from the initialize info, and reset clears validity, roomId and ownerUid but keeps
 * selfUid.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.data.RoomInitializeInfo;

/**
 * The room the UI is in: valid from enterRoom until the room is left or its login failed.
 */
public class RoomSession {
    private volatile boolean valid;
    private volatile long roomId;
    private volatile int selfUid;
    private volatile int ownerUid;

    public void enter(RoomInitializeInfo info) {
        this.roomId = info.getRoomId();
        this.selfUid = info.getSelfUid();
        this.ownerUid = info.getOwnerUid();
        // valid is written last, so a thread that reads it as true also sees the ids written
        // before it.
        this.valid = true;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void reset() {
        this.valid = false;
        this.roomId = 0;
        this.ownerUid = 0;
    }

    public boolean isValid() {
        return valid;
    }

    public long roomId() {
        return roomId;
    }

    public int selfUid() {
        return selfUid;
    }

    public int ownerUid() {
        return ownerUid;
    }

    @Override
    public String toString() {
        return "RoomSession{valid=" + valid + ", roomId=" + roomId + ", selfUid=" + (selfUid & 0xFFFFFFFFL) + "}";
    }
}
