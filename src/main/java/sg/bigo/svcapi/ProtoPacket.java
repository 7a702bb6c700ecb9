package sg.bigo.svcapi;

import sg.bigo.svcapi.proto.ProtoSerializable;

/**
 * A protocol message: a body that marshals itself, the uri that names its type and the sequence
 * id that pairs a response with its request.
 */
public interface ProtoPacket extends ProtoSerializable {

    int uri();

    int seq();

    void setSeq(int seq);
}
