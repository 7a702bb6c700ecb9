/*
 * List of user ids belonging to one team, used as the element type of UserGameMatchNotify's team
 * list. Its wire form is the list alone, handled through ProtoUtils for size, writing and reading.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * @描述 队伍里面用户id
 */

public class TeamPlayerInfo implements ProtoSerializable {

    public List<Integer> teamPlayerUids = new ArrayList<>();

    @Override
    public int size() {
        return ProtoUtils.calcMarshallSize(teamPlayerUids);
    }

    @Override
    public String toString() {
        return "TeamPlayerInfo{" +
                "teamPlayerUids=" + teamPlayerUids +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoUtils.marshall(out, teamPlayerUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Ids are read as Integer elements into the existing teamPlayerUids list.
            ProtoUtils.unMarshall(in, teamPlayerUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
