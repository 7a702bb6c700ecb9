/*
 * Fixed 17-byte packet of seqId, gid, uid and the single byte mIsHost, written and read in that
 * order. Unlike most packets here, it places the 8-byte gid before uid.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class StopPcLinkerNotifyConfirm implements ProtoPacket {
    public long gid;
    public byte mIsHost;
    public int seqId;
    public int uid;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.gid);
        byteBuffer.putInt(this.uid);
        byteBuffer.put(this.mIsHost);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 4 (seqId) + 8 (gid) + 4 (uid) + 1 (mIsHost) = 17 bytes.
        return 17;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.gid = byteBuffer.getLong();
            this.uid = byteBuffer.getInt();
            this.mIsHost = byteBuffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 54924;
    }

    public String toString() {
        // mIsHost is printed as a signed int under the label flag, so a byte of -1 shows as -1,
        // not 255. The text ends with a newline.
        return "[PCS_StopPcLinkerNotifyConfirm: seqId:" + this.seqId + " gid:" + this.gid + " uid:" + this.uid + " flag:" + ((int) this.mIsHost) + "]\n";
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }
}
