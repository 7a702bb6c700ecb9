/*
 * Carries updated status entries for one invite, laid out as seqId, inviteId and then the
 * GameUserStatusInfo list. getUids pulls just the uids out of that list for callers that need
 * nothing else.
 */
package sg.bigo.game.invitingfriend.protocol;

import android.support.annotation.Nullable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GameUpdateUserStatusNotify implements ProtoPacket {
    public int seqId;
    public long inviteId;
    public ArrayList<GameUserStatusInfo> userStatusList = new ArrayList<>();

    public GameUpdateUserStatusNotify() {
    }

    @Override
    public int uri() {
        return 29354;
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
        // The fixed part is 12 bytes for seqId and inviteId, plus the encoded size of the list,
        // which grows with each entry's extras.
        return 4 + 8 + ProtoUtils.calcCollectionSize(this.userStatusList);
    }

    @Override
    public String toString() {
        return "PGameUpdateUserStatusNotify{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                ",userStatus=" + userStatusList +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        ProtoUtils.marshallCollection(buf, userStatusList, GameUserStatusInfo.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
            ProtoUtils.unmarshallCollection(buf, userStatusList, GameUserStatusInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Builds a new list holding each entry's uid in list order, sized up front. An empty status
     * list gives an empty list. Null comes back only if userStatusList has been set to null, since
     * the field starts as an empty list. Example: entries with uids 3 and 9 give [3, 9].
     */
    @Nullable
    public List<Integer> getUids() {
        List<Integer> uids = null;
        if (userStatusList != null) {
            int len = userStatusList.size();
            uids = new ArrayList<>(len);
            for (int i = 0; i < len; ++i) {
                uids.add(userStatusList.get(i).uid);
            }
        }
        return uids;
    }
}
