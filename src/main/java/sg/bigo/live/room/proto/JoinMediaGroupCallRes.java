/*
 * Decodes the room join answer and offers typed views of it. The views are bit tests on flags,
 * per-mode attributes from roomAttrs, integers parsed from the string extras, and the media source
 * list as a MediaSrcInfo. unmarshall fills the fields in wire order and turns buffer underflow
 * into InvalidProtocolData. size and marshall throw, so the packet is only received.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.proto.micconnect.MicUserStatusTimeV2;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to JoinMediaGroupCall; resCode 0 means joined. Receive-only.
 * Wire: resCode, seqId, roomId, ownerStatus (int8), dirtyUid, minClientVersion, admins (int list),
 * micInfos (int16 to MicUserStatusTimeV2 map), flags, roomAttrs (int to int map), mediaSrcUpdateTs,
 * mediaSrcList (int list), extras (string map: "mrt" multi-room type, "aq" audio quality,
 * "gid" game id).
 */
public class JoinMediaGroupCallRes implements ProtoPacket {
    public static final int URI = 15747;

    /**
     * Bits of flags, each read by its own is... method; flags of 10 (8 | 2) read as HQ live and
     * new broadcaster, with the other three false.
     */
    public static final int FLAG_TEXT_FORBID = 1;
    public static final int FLAG_NEW_BROADCASTER = 2;
    public static final int FLAG_NO_CHAT = 4;
    public static final int FLAG_HQ_LIVE = 8;
    public static final int FLAG_SPECIAL_ROOM = 16;
    /** Room attributes of a live mode sit at its index; its property at PROPERTY_BASE + mode. */
    public static final int PROPERTY_BASE = 16;
    /** Bit of a live mode's attribute telling that the PC mic link resumes. */
    public static final int ATTR_RESUME_PC_MIC_LINK = 0x10000;

    public int resCode;
    public int seqId;
    public long roomId;
    public byte ownerStatus;
    public int dirtyUid;
    public String minClientVersion;
    public List<Integer> admins = new ArrayList<>();
    public Map<Short, MicUserStatusTimeV2> micInfos = new HashMap<>();
    public int flags;
    public Map<Integer, Integer> roomAttrs = new HashMap<>();
    public long mediaSrcUpdateTs;
    public List<Integer> mediaSrcList = new ArrayList<>();
    public Map<String, String> extras = new HashMap<>();

    /**
     * An index absent from roomAttrs reads as 0, so every attribute bit of a mode the server did
     * not send is clear.
     */
    public int getRoomAttr(int index) {
        Integer attr = roomAttrs.get(index);
        return attr == null ? 0 : attr;
    }

    /**
     * Only computes the key, e.g. live mode 3 gives 19, which getRoomAttr(19) would then look up.
     */
    public int getPropertyIndex(int liveMode) {
        return PROPERTY_BASE + liveMode;
    }

    /**
     * Tests the attribute at the mode's own index, not its property index; e.g. an attribute of
     * 0x10003 at index 3 gives true.
     */
    public boolean isResumePcMicLink(int liveMode) {
        return (getRoomAttr(liveMode) & ATTR_RESUME_PC_MIC_LINK) != 0;
    }

    public boolean isTextForbid() {
        return (flags & FLAG_TEXT_FORBID) != 0;
    }

    public boolean isNewBroadcaster() {
        return (flags & FLAG_NEW_BROADCASTER) != 0;
    }

    public boolean isNoChat() {
        return (flags & FLAG_NO_CHAT) != 0;
    }

    public boolean isHQLive() {
        return (flags & FLAG_HQ_LIVE) != 0;
    }

    public boolean isSpecialRoom() {
        return (flags & FLAG_SPECIAL_ROOM) != 0;
    }

    public int getMultiRoomType() {
        return extraInt("mrt");
    }

    public int getAudioQuality() {
        return extraInt("aq");
    }

    public int getLiveRoomGameId() {
        return extraInt("gid");
    }

    /**
     * An absent key, a null value and a value that doesn't parse as a decimal int (such as "abc"
     * or "3.5") all give 0, so 0 can't tell a missing entry from a real zero.
     */
    private int extraInt(String key) {
        try {
            return extras.containsKey(key) ? Integer.parseInt(extras.get(key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Unboxes the list into a fresh int array in the same order; an empty list gives a zero-length
     * array paired with the received timestamp.
     */
    public MediaSrcInfo getMediaSrcInfo() {
        int[] list = new int[mediaSrcList.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = mediaSrcList.get(i);
        }
        return new MediaSrcInfo(mediaSrcUpdateTs, list);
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
            // The order must match the server's layout, since each ProtoUtils call reads its own
            // length prefix and a misplaced read shifts every later field. Lists and maps are
            // appended to, not cleared.
            resCode = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            ownerStatus = in.get();
            dirtyUid = in.getInt();
            minClientVersion = ProtoUtils.unMarshallString(in);
            ProtoUtils.unMarshall(in, admins, Integer.class);
            ProtoUtils.unMarshall(in, micInfos, Short.class, MicUserStatusTimeV2.class);
            flags = in.getInt();
            ProtoUtils.unMarshall(in, roomAttrs, Integer.class, Integer.class);
            mediaSrcUpdateTs = in.getLong();
            ProtoUtils.unMarshall(in, mediaSrcList, Integer.class);
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public String toString() {
        // seqId is printed unsigned; admins, micInfos, roomAttrs, the media source list and extras
        // are left out of the text.
        return "JoinMediaGroupCallRes{resCode=" + resCode + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", roomId=" + roomId
                + ", ownerStatus=" + ownerStatus + ", flags=" + flags + "}";
    }
}
