/*
 * Adds five strings after the shared header: gaid, viewer_gender, market_source, login_state,
 * appsflyerId. Each of the three methods defers to the parent first and then handles these strings
 * in one fixed order. The sum in size must cover exactly the bytes marshall writes, and unmarshall
 * must read them back in that same order.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Header variant with viewer and market fields, which follow the common header on the wire in this
 * order.
 */
public class LikeCommonStats extends AbstractCommonStats {
    public String gaid;
    public String viewer_gender;
    public String market_source;
    public String login_state;
    public String appsflyerId;

    @Override
    public int size() {
        // Each string adds whatever ProtoUtils counts for it, so the total follows the actual
        // content lengths rather than a fixed width.
        return super.size() + ProtoUtils.calcStringSize(gaid) + ProtoUtils.calcStringSize(viewer_gender) + ProtoUtils.calcStringSize(market_source)
                + ProtoUtils.calcStringSize(login_state) + ProtoUtils.calcStringSize(appsflyerId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoUtils.marshallString(out, gaid);
        ProtoUtils.marshallString(out, viewer_gender);
        ProtoUtils.marshallString(out, market_source);
        ProtoUtils.marshallString(out, login_state);
        ProtoUtils.marshallString(out, appsflyerId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        try {
            gaid = ProtoUtils.unmarshallString(in);
            viewer_gender = ProtoUtils.unmarshallString(in);
            market_source = ProtoUtils.unmarshallString(in);
            login_state = ProtoUtils.unmarshallString(in);
            appsflyerId = ProtoUtils.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            // If the bytes run out partway, the fields read so far stay assigned and the rest keep
            // their old values before InvalidProtocolData is thrown.
            throw new InvalidProtocolData(e);
        }
    }
}
