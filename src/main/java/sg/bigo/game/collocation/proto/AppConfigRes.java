/*
 * Response packet for the app-configuration pull. On the wire it holds three ints (appId, seqId
 * and resCode) followed by the configContent string. ConfigFetcher accepts only resCode 200 and
 * parses configContent as JSON. marshall and unmarshall use the same field order, which size has
 * to match.
 */
package sg.bigo.game.collocation.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class AppConfigRes implements ProtoPacket {
    public int appId;

    public int resCode;
    public String configContent;
    public int seqId;

    @Override
    public int uri() {
        return 245899;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }

    @Override
    public int size() {
        // 12 bytes cover the three ints at 4 bytes each, and the string size is added on top.
        return 12 + ProtoUtils.calcStringSize(this.configContent);
    }

    @Override
    public String toString() {
        return "PCS_LudoPullAppConfigRes{appId=" + this.appId + ",seqId=" + this.seqId + ",resCode=" + this.resCode + ",configContent=" + this.configContent + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        ProtoUtils.marshallString(byteBuffer, this.configContent);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            // configContent is read last, so a short buffer fails here after the three ints have
            // already been set.
            this.configContent = ProtoUtils.unmarshallString(byteBuffer);
        } catch (BufferUnderflowException e) {
            // Running out of bytes is turned into InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
