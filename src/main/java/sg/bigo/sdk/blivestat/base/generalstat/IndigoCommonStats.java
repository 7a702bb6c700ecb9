/*
 * Extends the shared header with six strings in a fixed order: gaid, userId, userType, linkType,
 * accountCountryCode, simCountryCode. size adds each string's encoded length to the parent's size.
 * marshall writes the parent and then the strings, and unmarshall reads them back the same way.
 * Reordering a field in one method without the others would misalign every field after it.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Header variant with account fields, which follow the common header on the wire in this order.
 */
public class IndigoCommonStats extends AbstractCommonStats {
    public String gaid;
    public String userId;
    public String userType;
    public String linkType;
    public String accountCountryCode;
    public String simCountryCode;

    @Override
    public int size() {
        // Counts the same six strings that marshall writes, so a field added there must be counted
        // here too.
        return super.size() + ProtoUtils.calcStringSize(gaid) + ProtoUtils.calcStringSize(userId) + ProtoUtils.calcStringSize(userType)
                + ProtoUtils.calcStringSize(linkType) + ProtoUtils.calcStringSize(accountCountryCode) + ProtoUtils.calcStringSize(simCountryCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoUtils.marshallString(out, gaid);
        ProtoUtils.marshallString(out, userId);
        ProtoUtils.marshallString(out, userType);
        ProtoUtils.marshallString(out, linkType);
        ProtoUtils.marshallString(out, accountCountryCode);
        ProtoUtils.marshallString(out, simCountryCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The parent's fields come first, matching the order marshall used.
        super.unmarshall(in);
        try {
            gaid = ProtoUtils.unmarshallString(in);
            userId = ProtoUtils.unmarshallString(in);
            userType = ProtoUtils.unmarshallString(in);
            linkType = ProtoUtils.unmarshallString(in);
            accountCountryCode = ProtoUtils.unmarshallString(in);
            simCountryCode = ProtoUtils.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
