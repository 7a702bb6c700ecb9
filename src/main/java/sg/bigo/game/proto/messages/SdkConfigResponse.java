/*
 * The reply carries seqId and one map of int to int. size is 4 bytes plus the map's size, and
 * marshall and unmarshall keep that order.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * The SDK config: int values by key.
 */
public class SdkConfigResponse implements ProtoPacket {
    /**
     * (41 << 8) | 137 gives 10496 + 137 = 10633, one above SdkConfigRequest's high part.
     */
    public static final int URI = (41 << 8) | 137;

    public int seqId;
    /**
     * Starts empty, so a reply with no entries still marshalls and sizes.
     */
    public HashMap<Integer, Integer> configs = new HashMap<>();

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
        seqId = seq;
    }

    @Override
    public int size() {
        // 4 bytes for seqId plus what ProtoUtils counts for the map.
        return 4 + ProtoUtils.calcMapSize(configs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoUtils.marshallMap(out, configs, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // Entries are added to the map the field already holds, and no new map is assigned.
            ProtoUtils.unmarshallMap(in, configs, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SdkConfigResponse seqId=" + seqId + " configs=" + configs;
    }
}
