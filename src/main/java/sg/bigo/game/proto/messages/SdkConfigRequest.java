/*
 * A request of three ints and two maps keyed by int, one holding strings and one holding ints.
 * header and seqId come first, the two maps follow, and version comes last. size counts the three
 * ints as 12 bytes and adds the sizes of both maps.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks for the SDK config of this device: string and int facts about it by key.
 */
public class SdkConfigRequest implements ProtoPacket {
    public static final int URI = (40 << 8) | 137;

    /**
     * Written before seqId, so this packet starts with header instead of the sequence number.
     */
    public int header;
    public int seqId;
    public HashMap<Integer, String> stringParams = new HashMap<>();
    public HashMap<Integer, Integer> intParams = new HashMap<>();
    public int version;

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
        // 12 covers header, seqId and version; the maps are counted by ProtoUtils.
        return 12 + ProtoUtils.calcMapSize(stringParams) + ProtoUtils.calcMapSize(intParams);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(header);
        out.putInt(seqId);
        ProtoUtils.marshallMap(out, stringParams, String.class);
        ProtoUtils.marshallMap(out, intParams, Integer.class);
        // version sits after both maps, so its position depends on their sizes, and unmarshall
        // reads it last.
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header = in.getInt();
            seqId = in.getInt();
            // Both maps are filled in place; the key and value classes tell ProtoUtils how to read
            // each entry.
            ProtoUtils.unmarshallMap(in, stringParams, Integer.class, String.class);
            ProtoUtils.unmarshallMap(in, intParams, Integer.class, Integer.class);
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SdkConfigRequest header=" + header + " seqId=" + seqId + " version=" + version
                + " stringParams=" + stringParams + " intParams=" + intParams;
    }
}
