package sg.bigo.svcapi;

import android.util.Pair;

import sg.bigo.svcapi.proto.ProtoSerializable;

/**
 * The room the client is in, as the link reports it to the server.
 */
public interface ICurrentRoom {

    boolean isActive();

    void setActive(boolean active);

    void setLabel(String label);

    /**
     * The room flag with the room's info, or null when the client is in no room.
     */
    Pair<Byte, ProtoSerializable> getRoomInfo();
}
