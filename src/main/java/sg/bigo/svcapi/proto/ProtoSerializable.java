package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * A value that writes itself to a little-endian ByteBuffer and reads itself back in the same order.
 */
public interface ProtoSerializable {

    /**
     * The number of bytes marshall writes.
     */
    int size();

    ByteBuffer marshall(ByteBuffer out);

    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
