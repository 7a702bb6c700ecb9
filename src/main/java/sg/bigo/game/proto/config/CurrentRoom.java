/*
 * Tracks which room the client is in as a flag plus a serializable record, and holds separate
 * active and label values set through the interface. setRoom is the only writer of the room state:
 * a nonzero id sets the flag to 1 and stores a RoomInfo2 with that id and plugin byte, while zero
 * clears both. getRoomInfo therefore yields a pair only after a nonzero setRoom.
 */
package sg.bigo.game.proto.config;

import android.util.Pair;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.ICurrentRoom;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class CurrentRoom implements ICurrentRoom {
    private boolean active;
    private String label;
    /**
     * 非 0 表示当前在房间中
     */
    private byte roomFlag;
    /**
     * 当前房间的相关信息
     */
    private ProtoSerializable roomInfo;

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setActive(boolean yes) {
        this.active = yes;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Pair<Byte, ProtoSerializable> getRoomInfo() {
        // Builds a new Pair on each call; callers get null, not an empty pair, while no room is
        // set.
        return this.roomFlag != (byte) 0 ? new Pair(Byte.valueOf(this.roomFlag), this.roomInfo) : null;
    }

    public void setRoom(long roomId, byte pluginId) {
        LevelLogFacade.info("mark", "setCurrentRoom:" + roomId + "," + pluginId);
        if (roomId != 0) {
            this.roomFlag = (byte) 1;
            RoomInfo2 info2 = new RoomInfo2();
            info2.roomId = roomId;
            info2.mode = pluginId;
            this.roomInfo = info2;
            return;
        }
        this.roomFlag = (byte) 0;
        this.roomInfo = null;
    }

    static class RoomInfo2 implements ProtoSerializable {
        byte mode;
        long roomId;

        @Override
        public int size() {
            // 8 bytes for the long roomId plus 1 for mode, matching what marshall writes.
            return 9;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer in) {
            in.putLong(this.roomId);
            in.put(this.mode);
            return in;
        }

        @Override
        public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
            try {
                // Reads id then mode, the order marshall writes them; a buffer with fewer than 9
                // bytes left underflows and is reported as InvalidProtocolData.
                this.roomId = out.getLong();
                this.mode = out.get();
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }
}
