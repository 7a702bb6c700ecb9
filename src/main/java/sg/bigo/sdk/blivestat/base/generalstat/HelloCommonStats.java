/*
 * Adds one string, province, after the shared header. size, marshall and unmarshall each handle
 * the parent first and then province, which keeps the byte count and the write and read order in
 * step.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Header variant with the province, which follows the common header on the wire.
 */
public class HelloCommonStats extends AbstractCommonStats {
    public String province;

    @Override
    public int size() {
        return super.size() + ProtoUtils.calcStringSize(province);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoUtils.marshallString(out, province);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        try {
            // A buffer too short to hold the province is reported as InvalidProtocolData.
            province = ProtoUtils.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
