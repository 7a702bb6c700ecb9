/*
 * Defines one emotion entry on the wire as three ints (emotionId, type, version), then a string
 * and a string-to-string map, written and read in that fixed order. size() must agree with what
 * marshall writes. unmarshall must read the fields in the same order, or every later field shifts.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class EmotionInfo implements ProtoSerializable {

    public int emotionId;
    public int type;
    public int version;
    public String resourceUrl;
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        // The 12 covers the three 4-byte ints. The string and map sizes come from ProtoUtils, so
        // they stay in step with how marshall encodes them.
        return (ProtoUtils.calcMarshallSize(resourceUrl) + 12 + ProtoUtils.calcMarshallSize(extras));
    }

    @Override
    public String toString() {
        return "EmotionInfo{emotionId=" + this.emotionId + ",type=" + this.type + ",version=" + this.version + ",resourceUrl=" + this.resourceUrl + ",mExtras=" + extras + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.emotionId);
        byteBuffer.putInt(this.type);
        byteBuffer.putInt(this.version);
        ProtoUtils.marshall(byteBuffer, this.resourceUrl);
        ProtoUtils.marshall(byteBuffer, extras, String.class);
        return byteBuffer;
    }


    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.emotionId = byteBuffer.getInt();
            this.type = byteBuffer.getInt();
            this.version = byteBuffer.getInt();
            this.resourceUrl = ProtoUtils.unMarshallString(byteBuffer);
            // Decodes into the existing extras map in place; the field itself is never reassigned
            // here.
            ProtoUtils.unMarshall(byteBuffer, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
