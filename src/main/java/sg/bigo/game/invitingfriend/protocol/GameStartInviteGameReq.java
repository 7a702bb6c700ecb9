/*
 * Request to start the game for one invite. It holds seqId, inviteId as a long and a string map of
 * extras, in that order on the wire. size reports 12 fixed bytes plus the encoded size of the map.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GameStartInviteGameReq implements ProtoPacket {
    public int seqId;
    public long inviteId;
    /**
     * Stays empty unless a caller fills it; entries are sent as string keys and values.
     */
    public Map<String, String> extras = new HashMap<>();

    public GameStartInviteGameReq() {
    }

    @Override
    public int uri() {
        return 30378;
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
        return 4 + 8 + ProtoUtils.calcMapSize(extras);
    }

    @Override
    public String toString() {
        return "PCS_GameStartInviteGameReq{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                ",extras=" + extras +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        ProtoUtils.marshallMap(buf, extras, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer cut short anywhere raises InvalidProtocolData. Because inviteId is read second,
        // a buffer of 4 to 11 bytes fails on that read.
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
            ProtoUtils.unmarshallMap(buf, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
