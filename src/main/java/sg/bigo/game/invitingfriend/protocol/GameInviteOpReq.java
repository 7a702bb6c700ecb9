/*
 * Request packet for an invite operation, carrying the invite id, game type, bet, an op byte, a
 * reason code, peer uids and string extras. The byte layout is positional, so marshall and
 * unmarshall must list the fields in the same order and widths, and size must count exactly what
 * marshall writes.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashSet;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GameInviteOpReq implements ProtoPacket {
    public int seqId;
    public long inviteId;
    public int gameType;
    public int bet;
    public byte op;
    public int reason;
    /**
     * The LinkedHashSet sends peers in insertion order and holds each uid only once.
     */
    public LinkedHashSet<Integer> peerUids = new LinkedHashSet<>();//object of {LinkedHashSet}
    public HashMap<String, String> extras = new HashMap<>();//object of {HashMap}

    public GameInviteOpReq() {
    }

    @Override
    public int uri() {
        return 28842;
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
        // The fixed part is 25 bytes (seqId 4, inviteId 8, gameType 4, bet 4, op 1, reason 4). The
        // set and the map add their own encoded sizes on top.
        return 4 + 8 + 4 + 4 + 1 + 4 + ProtoUtils.calcCollectionSize(peerUids) + ProtoUtils.calcMapSize(extras);
    }

    @Override
    public String toString() {
        return "PCS_GameInviteOpReq{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                ",gameType=" + gameType +
                ",bet=" + bet +
                ",op=" + op +
                ",reason=" + reason +
                ",peerUids=" + peerUids +
                ",extras=" + extras +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        buf.putInt(gameType);
        buf.putInt(bet);
        buf.put(op);
        buf.putInt(reason);
        ProtoUtils.marshallCollection(buf, peerUids, Integer.class);
        ProtoUtils.marshallMap(buf, extras, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer that ends mid-field raises BufferUnderflowException, which is rethrown as
        // InvalidProtocolData so callers handle one protocol error type. Fields read before the
        // cut keep their newly read values.
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
            gameType = buf.getInt();
            bet = buf.getInt();
            op = buf.get();
            reason = buf.getInt();
            ProtoUtils.unmarshallCollection(buf, peerUids, Integer.class);
            ProtoUtils.unmarshallMap(buf, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
