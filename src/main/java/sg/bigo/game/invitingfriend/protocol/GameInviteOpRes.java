/*
 * Result of an invite operation: it echoes seqId and carries the invite id, a result code, an
 * integer-to-integer user state map and a room count. LivingRoomViewModel copies these fields into
 * an InviteFriendResult.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GameInviteOpRes implements ProtoPacket {
    public int seqId;
    public long inviteId;
    public int resCode;
    public HashMap<Integer, Integer> userStateMap = new HashMap<>();
    public int roomNum;

    public GameInviteOpRes() {
    }

    @Override
    public int uri() {
        return 29098;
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
        // Sixteen fixed bytes precede the map (seqId 4, inviteId 8, resCode 4). The final 4 bytes
        // are roomNum, which sits after the map on the wire.
        return 4 + 8 + 4 + ProtoUtils.calcMapSize(this.userStateMap) + 4;
    }

    @Override
    public String toString() {
        return "PCS_GameInviteOpRes{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                ",resCode=" + resCode +
                ",userStateMap=" + userStateMap +
                ",roomNum=" + roomNum +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        buf.putInt(resCode);
        ProtoUtils.marshallMap(buf, userStateMap, Integer.class);
        buf.putInt(roomNum);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
            resCode = buf.getInt();
            // roomNum follows the variable-length map, so it can only be read once the map has
            // been fully decoded.
            ProtoUtils.unmarshallMap(buf, userStateMap, Integer.class, Integer.class);
            roomNum = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
