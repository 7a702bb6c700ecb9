/*
 * Plain holder of join-related room state in public mutable fields, with no logic; unset fields
 * keep Java defaults of 0, false or null.
 */
package sg.bigo.live.room;

public class RoomJoinState {
    public boolean cameraOn;
    public int clientVersion;
    public boolean hasPk;
    public int resCode;
    public String secretKey;
    public long timestamp;

    public long groupId;
    public boolean joined;
    public boolean muted;
    public boolean micOn;
    public int seqNum;
    public int flags;
    public boolean speaking;
    public int sid;
}
