/*
 * Appends an opaque byte payload after the base fields and reports a uri chosen by the caller. It
 * can only be encoded; unmarshall throws.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * PS :
 * just a wrapper for BaseStaticsInfo, unmarshall function not supported
 */
public class GeneralBaseStaticsInfo extends BaseStaticsInfo {

    private byte[] mContent;
    private int mUri;

    public GeneralBaseStaticsInfo(byte[] content, int uri) {
        super();
        mContent = content;
        mUri = uri;
    }

    @Override
    public int size() {
        // mContent must be non-null. Its raw length is added with no length prefix, matching
        // marshall, which writes the bytes directly after osVersion.
        return super.size() + mContent.length;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.put(mContent);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException("Not support yet");
    }

    @Override
    public int uri() {
        return mUri;
    }
}
