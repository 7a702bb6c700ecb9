/*
 * Wire form of one emotion: three ints, then the resource URL string, then a string-to-string
 * extras map, written and read in that same order through ProtoUtils.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class EmotionInfo implements ProtoSerializable{
    public int emotionId;//游戏表情id
    public int type;
    public int version;
    public String resourceUrl;
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        // 12 bytes cover the three 4-byte ints; the URL and the map add their own marshalled
        // sizes.
        return 12 + ProtoUtils.calcMarshallSize(resourceUrl) + ProtoUtils.calcMarshallSize(extras);
    }

    @Override
    public String toString() {
        return "EmotionInfo{" +
                "emotionId=" + emotionId +
                ",type=" + type +
                ",version=" + version +
                ",resourceUrl=" + resourceUrl +
                ",mExtras=" + extras +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order here must match unmarshall and size, or the fields are read back shifted.
        out.putInt(this.emotionId);
        out.putInt(this.type);
        out.putInt(this.version);
        ProtoUtils.marshall(out, this.resourceUrl);
        ProtoUtils.marshall(out, this.extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.emotionId = in.getInt();
            this.type = in.getInt();
            this.version = in.getInt();
            this.resourceUrl = ProtoUtils.unMarshallString(in);
            // Entries are read into the existing extras map rather than a new one.
            ProtoUtils.unMarshall(in, this.extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData rather than as a
            // BufferUnderflowException.
            throw new InvalidProtocolData(e);
        }
    }
}
