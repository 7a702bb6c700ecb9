/*
 * Incoming push describing mic status changes in a room. unmarshall fills a map of MicUserStatus
 * keyed by short, a flag byte and an optional map of short to int. Both maps are decoded through
 * ProtoUtils.unMarshallMap into the map instances already held in the fields, so those fields must
 * be non-null before decoding.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class MicStatusChgPush implements ProtoPacket {

    public int seqId;
    public long roomId;
    public HashMap<Short, MicUserStatus> change = new HashMap<>();
    public byte flag;
    /**
     * Declared as HashMap but created as LinkedHashMap, so iteration and toString follow the order
     * in which entries were inserted.
     */
    public HashMap<Short, Integer> other = new LinkedHashMap<>();

    @Override
    public int uri() {
        return 2444;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        // 4 for seqId, 8 for roomId and 1 for flag, plus ProtoUtils map sizes, in the same order
        // that unmarshall reads.
        return 4 + 8 + ProtoUtils.calcMapSize(change) + 1 + ProtoUtils.calcMapSize(other);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {

        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            ProtoUtils.unMarshallMap(in, change, Short.class, MicUserStatus.class);
            flag = in.get();
            // other为可选字段
            if (in.hasRemaining()) {
                // When the message ends right after flag, other keeps its current entries, which
                // is empty on a new object.
                ProtoUtils.unMarshallMap(in, other, Short.class,
                        Integer.class);
            }
        } catch (BufferUnderflowException e) {
            // An underflow anywhere in the try block becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The maps print through their own toString, so how each change entry appears depends on
        // MicUserStatus.toString.
        return "[PCS_MicStatusChgPush] " +
                "seqId:" + seqId +
                " roomId;" + roomId +
                " change:" + change +
                " flag:" + flag +
                " other:" + other;
    }
}
