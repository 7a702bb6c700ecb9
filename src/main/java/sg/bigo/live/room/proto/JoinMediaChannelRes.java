/*
 * Decodes the server's answer to a media channel join into public fields. unmarshall reads them in
 * wire order, hands the cookie to ProtoUtils and each server list to MediaNodes, and turns a short
 * buffer into InvalidProtocolData. size and marshall throw, so the packet is only received.
 */
package sg.bigo.live.room.proto;

import com.lorlator.mobile.mediasdk.NetworkNode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to JoinMediaChannelReq; resCode 200 gives the channel's servers, 404 means the live has
 * ended. Receive-only. Wire: resCode (int16), seqId, sid, srcId, timestamp, cookie (bytes),
 * mediaProxyInfo, videoProxyInfo (server lists, see MediaNodes).
 */
public class JoinMediaChannelRes implements ProtoPacket {
    public static final int URI = 16771;

    public short resCode;
    public int seqId;
    public int sid;
    public int srcId;
    public int timestamp;
    public byte[] cookie;
    /**
     * Both lists start empty and unmarshall appends to them, so decoding a second answer into the
     * same instance keeps the first answer's servers as well.
     */
    public List<NetworkNode> mediaProxyInfo = new ArrayList<>();
    public List<NetworkNode> videoProxyInfo = new ArrayList<>();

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
            // The catch covers underflow from these direct reads; MediaNodes already turns its own
            // underflows into InvalidProtocolData before they reach here.
            resCode = in.getShort();
            seqId = in.getInt();
            sid = in.getInt();
            srcId = in.getInt();
            timestamp = in.getInt();
            cookie = ProtoUtils.unMarshallBytes(in);
            MediaNodes.unmarshall(in, mediaProxyInfo);
            MediaNodes.unmarshall(in, videoProxyInfo);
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
        // Masking with 0xFFFFFFFFL prints the int ids as unsigned, e.g. a seqId of -1 shows as
        // 4294967295; cookie and timestamp are left out of the text.
        return "JoinMediaChannelRes{resCode=" + resCode + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", sid=" + (sid & 0xFFFFFFFFL)
                + ", srcId=" + (srcId & 0xFFFFFFFFL) + ", ms=" + mediaProxyInfo + ", vs=" + videoProxyInfo + "}";
    }
}
