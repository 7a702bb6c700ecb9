/*
 * Response under uri 261257 carrying a result code, the sequence id, a flag byte and a list of
 * RoomInfo entries. It is only decoded: size and marshall throw. unmarshall reads resCode, seqId
 * and flag, then hands the preset list to ProtoUtils to fill with RoomInfo entries. A short buffer
 * is turned into InvalidProtocolData.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class RoomListResponse implements ProtoPacket {
    public byte flag;
    public int seqId;
    public int resCode;
    /**
     * The list is created up front so it is never null on a fresh object and unmarshall can decode
     * into it.
     */
    public ArrayList<RoomInfo> roomList = new ArrayList<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.seqId = in.getInt();
            this.flag = in.get();
            ProtoUtils.unMarshallList(in, this.roomList, RoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 261257;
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
