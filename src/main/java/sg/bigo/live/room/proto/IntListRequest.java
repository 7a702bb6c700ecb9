/*
 * Request under uri 12488 carrying a list of int ids plus several header fields, an optional
 * string and a version. The constructor sets kind to 3 and version to 5 and creates the list, so
 * ids is not null on a fresh packet. marshall and unmarshall share one order: seqId, opId, level,
 * mode, kind, extraFlag, ids, extra, version.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class IntListRequest implements ProtoPacket {
    public byte kind;
    public short level;
    public int mode;
    public int opId;
    public int seqId;
    public int version;
    public int extraFlag;
    public List<Integer> ids;

    public String extra;

    public IntListRequest() {
        this.ids = new ArrayList<>();
        this.kind = (byte) 3;
        this.version = 5;
    }

    @Override
    public int size() {
        // The fixed fields add up to 4 + 4 + 2 + 4 + 1 + 4 + 4 = 23 bytes, and the list and the
        // string add their encoded sizes.
        return ProtoUtils.calcMarshallSize(this.ids) + 23 + ProtoUtils.calcMarshallSize(this.extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.opId);
        out.putShort(this.level);
        out.putInt(this.mode);
        out.put(this.kind);
        out.putInt(this.extraFlag);
        ProtoUtils.marshall(out, this.ids, Integer.class);
        ProtoUtils.marshall(out, this.extra);
        out.putInt(this.version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.opId = in.getInt();
            this.level = in.getShort();
            this.mode = in.getInt();
            this.kind = in.get();
            this.extraFlag = in.getInt();
            ProtoUtils.unMarshallList(in, this.ids, Integer.class);
            // trailing fields are optional in older payloads
            if (in.remaining() > 0) {
                this.extra = ProtoUtils.unMarshallString(in);
            }
            // A buffer that ends right after extra keeps the constructor's version of 5. One that
            // ends right after ids also leaves extra null on a fresh packet.
            if (in.remaining() > 0) {
                this.version = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 12488;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }
}
