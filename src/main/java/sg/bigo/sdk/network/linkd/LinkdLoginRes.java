/*
 * Wire form of linkd's login answer: five 4-byte ints that marshall and unmarshall read and write
 * in the same order.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Linkd's answer to LinkdLoginReq; resCode 0 means the link is logged in.
 */
public class LinkdLoginRes implements ProtoPacket {
    /**
     * Evaluates to 514.
     */
    public static final int URI = (2 << 8) | 2;

    public int seqId;
    public int resCode;
    public int uid;
    public int clientIp;
    /**
     * Server time in seconds.
     */
    public int timestamp;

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
        // Five ints of 4 bytes each: seqId, resCode, uid, clientIp, timestamp.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(uid);
        out.putInt(clientIp);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            uid = in.getInt();
            clientIp = in.getInt();
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The mask prints uid as unsigned.
        return "LinkdLoginRes seq=" + seqId + " resCode=" + resCode + " uid=" + (uid & 0xFFFFFFFFL);
    }
}
