/*
 * Serializable map entry that adds an extra int after code, so the wire order is code, extra, then
 * params.
 */
package sg.bigo.live.room.proto.micconnect.miclink;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ParamMapExtended extends ParamMapBase implements ProtoSerializable {
    public int extra;

    @Override
    public int size() {
        // The 8 covers code and extra, and the params map adds its own encoded length.
        return ProtoUtils.calcMarshallSize(this.params) + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.code);
        byteBuffer.putInt(this.extra);
        ProtoUtils.marshall(byteBuffer, this.params, String.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.code = byteBuffer.getInt();
            this.extra = byteBuffer.getInt();
            ProtoUtils.unMarshall(byteBuffer, this.params, Integer.class, String.class);
        } catch (Exception e) {
            // Errors are printed and swallowed, so a truncated buffer leaves fields partly filled
            // instead of throwing.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
