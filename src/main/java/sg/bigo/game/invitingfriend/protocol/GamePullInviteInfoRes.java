/*
 * Describes the current invite: its id, game type, bet, result code, room count and one status
 * entry per user. InvitingViewModel uses it only when resCode is 200. The wire order is seqId,
 * inviteId, gameType, bet, resCode, the user list and then roomNum, which is not the declaration
 * order.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GamePullInviteInfoRes implements ProtoPacket {
    public int seqId;
    public long inviteId;
    public int gameType;
    public int bet;
    public int resCode;
    public int roomNum;
    /**
     * Each element encodes itself through GameUserStatusInfo.marshall, so its size depends on that
     * user's extras.
     */
    public ArrayList<GameUserStatusInfo> userStatusList = new ArrayList<>();

    public GamePullInviteInfoRes() {
    }

    @Override
    public int uri() {
        return 30122;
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
        // The fixed part is 28 bytes: seqId 4, inviteId 8, and 4 each for gameType, bet, resCode
        // and roomNum. roomNum is counted with the fixed fields even though it is written after
        // the list.
        return 4 + 8 + 4 + 4 + 4 + 4 + ProtoUtils.calcCollectionSize(this.userStatusList);
    }

    @Override
    public String toString() {
        return "PCS_GamePullInviteInfoRes{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                ",gameType=" + gameType +
                ",bet=" + bet +
                ",resCode=" + resCode +
                ",vUserStatus=" + userStatusList +
                ",roomNum=" + roomNum +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        buf.putInt(gameType);
        buf.putInt(bet);
        buf.putInt(resCode);
        ProtoUtils.marshallCollection(buf, userStatusList, GameUserStatusInfo.class);
        buf.putInt(roomNum);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
            gameType = buf.getInt();
            bet = buf.getInt();
            resCode = buf.getInt();
            ProtoUtils.unmarshallCollection(buf, userStatusList, GameUserStatusInfo.class);
            roomNum = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
