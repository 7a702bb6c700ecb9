/*
 * Wire form of one quick text: its quickTextType int, the text string and a string-to-string
 * extras map, in that order. The SerializedName tags give Gson the same field names for JSON.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class QuickTextInfo implements ProtoSerializable{
    @SerializedName("quickTextType")
    public int quickTextType;

    @SerializedName("quickText")
    public String quickText;

    @SerializedName("extras")
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        // 4 bytes for quickTextType, plus the marshalled sizes of the text and the extras map.
        return 4 + ProtoUtils.calcMarshallSize(quickText) +ProtoUtils.calcMarshallSize(extras);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("QuickTextInfo");
        sb.append('{');
        sb.append("quickTextType=").append(quickTextType);
        sb.append(",quickText=").append(quickText);
        sb.append(",extras=").append(extras);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Same order as unmarshall and size; a mismatch shifts every later field.
        out.putInt(this.quickTextType);
        ProtoUtils.marshall(out, this.quickText);
        ProtoUtils.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.quickTextType = in.getInt();
            this.quickText = ProtoUtils.unMarshallString(in);
            // Extras are read into the existing map instance.
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
