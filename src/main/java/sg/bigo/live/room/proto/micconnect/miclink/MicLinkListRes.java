/*
 * Packet carrying a room's list of ParamMapSimple entries together with an op code, a timestamp
 * and a result code. The wire order is seqId, op, roomId, timestamp, resCode, the item list, then
 * extra. Each item is encoded by ParamMapSimple's own marshall and size, so the list length
 * depends on every entry's params map.
 */
package sg.bigo.live.room.proto.micconnect.miclink;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class MicLinkListRes implements ProtoPacket {
    public long roomId;
    public int seqId;
    public int op = 0;
    public long timestamp = 0;
    public int resCode = 0;
    public ArrayList<ParamMapSimple> items = new ArrayList<>();
    public int extra = 0;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.op);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.resCode);
        ProtoUtils.marshall(byteBuffer, this.items, ParamMapSimple.class);
        byteBuffer.putInt(this.extra);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 28 = 4 (seqId) + 4 (op) + 8 (roomId) + 8 (timestamp) + 4 (resCode), and the further 4 is
        // the trailing extra int.
        return ProtoUtils.calcMarshallSize(this.items) + 28 + 4;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.op = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
            this.timestamp = byteBuffer.getLong();
            this.resCode = byteBuffer.getInt();
            ProtoUtils.unMarshall(byteBuffer, this.items, ParamMapSimple.class);
            this.extra = byteBuffer.getInt();
        } catch (Exception e) {
            // Every exception is printed and swallowed, so this method never throws
            // InvalidProtocolData. Fields read before a failure keep their new values, and the
            // rest keep what they held.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int uri() {
        return 66956;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }

    public String toString() {
        // seqId is widened and masked so it prints as unsigned: -1 prints as 4294967295. Only the
        // item count is shown, not the items themselves.
        return "seqId:" + (this.seqId & 4294967295L) + " op:" + this.op + " roomId:" + this.roomId + " timestamp:" + this.timestamp + " resCode:" + this.resCode + " size:" + this.items.size();
    }
}
