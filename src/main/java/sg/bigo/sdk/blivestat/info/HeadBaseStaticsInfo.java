/*
 * Extends the StaticsInfo layout with three trailing fields: a 4-byte mcc, a one-byte sdkversion
 * and a rom string. It supports encoding only, so unmarshall always throws
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoUtils;

public class HeadBaseStaticsInfo extends StaticsInfo {

    public int mcc;

    public byte sdkversion;

    public String rom;

    @Override
    public int size() {
        // The 4 counts mcc as an int and the 1 counts sdkversion; the order matches marshall.
        return super.size() + 4 + 1 + ProtoUtils.calcStringSize(rom);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(mcc);
        out.put(sdkversion);
        ProtoUtils.marshallString(out, rom);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("HeadBaseStaticsInfo do not support unmarshall.");
    }

    @Override
    public String toString() {
        return "HeadBaseStaticsInfo{" +
                "mcc=" + mcc +
                ", sdkversion=" + sdkversion +
                ", rom=" + rom +
                "}" + super.toString();
    }
}
