/*
 * Serializable map entry written as code followed by the params map. It is the element type of
 * MicLinkListRes.items.
 */
package sg.bigo.live.room.proto.micconnect.miclink;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ParamMapSimple extends ParamMapBase implements ProtoSerializable {
    @Override
    public int size() {
        // 4 bytes for code plus the encoded length of params.
        return ProtoUtils.calcMarshallSize(this.params) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.code);
        ProtoUtils.marshall(byteBuffer, this.params, String.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.code = byteBuffer.getInt();
            ProtoUtils.unMarshall(byteBuffer, this.params, Integer.class, String.class);
        } catch (Exception e) {
            // Any exception is printed and dropped, so a failed decode does not reach the caller.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
