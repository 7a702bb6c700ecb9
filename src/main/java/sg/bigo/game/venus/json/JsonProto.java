/*
 * Wraps one JSON message as a ProtoPacket: a uri, a meta string, a sequence number and the data
 * text. JsonProtoMarshaller uses meta together with the data to size, write and read the bytes.
 * meta must be set, by the package constructor or setMeta, before marshall or unmarshall;
 * otherwise both leave the buffer untouched. The sequence number is written as a seqId parameter
 * and read back from the reply data. JSON errors are logged rather than thrown: size reports 0 and
 * unmarshall leaves data empty.
 */
package sg.bigo.game.venus.json;

import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * <p>
 * Base class of Json protocol
 */
public class JsonProto implements ProtoPacket {

    protected static final String TAG = "JsonProtoUtils";

    // member for meta
    protected int uriId;
    protected String meta;

    // member for data
    protected int seqNum;
    protected String data;

    public JsonProto(int uri) {
        this.uriId = uri;
    }

    JsonProto(int uri, String meta) {
        this.uriId = uri;
        this.meta = meta;

    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * A fresh map is built on each call, so the seqId written is the sequence number current at
     * marshall time, e.g. 42 after setSeq(42).
     */
    protected Map<String, Integer> getSeqParams(){
        Map<String, Integer> seqParams = new HashMap<>();
        seqParams.put("seqId", this.seqNum);
        return seqParams;
    }

    @Override
    public int uri() {
        return uriId;
    }

    @Override
    public int seq() {
        return seqNum;
    }

    @Override
    public void setSeq(int seq) {
        this.seqNum = seq;
    }

    @Override
    public int size() {
        int size;
        try {
            size = JsonProtoMarshaller.measureSize(this.meta, this.data);
        } catch (JSONException e) {
            size = 0;
            LogFacade.error(TAG, "get size e:" + e.getLocalizedMessage());
        }

        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Nothing is written when meta or data is null or empty, and the buffer is returned at its
        // unchanged position.
        if (TextUtils.isEmpty(this.meta) || TextUtils.isEmpty(this.data)) {
            LogFacade.error(TAG, "marshall error, meta or data is empty");
            return out;
        }

        Map<String, Integer> seqParams = getSeqParams();
        try {
            JsonProtoMarshaller.marshall(this.meta, this.data, out, seqParams);
        } catch (JSONException e) {
            LogFacade.error(TAG, "writeToByteBuffer e:" + e.getLocalizedMessage());
        }

        return out;

    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        if (TextUtils.isEmpty(this.meta)) {
            Log.d(TAG, "unmarshall error, meta is empty");
            return;
        }

        try {
            // If reading, or parsing the result as a JSON object, throws JSONException, data
            // becomes empty and seqNum keeps its earlier value; a reply without seqId also keeps
            // it.
            this.data = JsonProtoMarshaller.unmarshall(in, this.meta);
            // A reply carries its request's seqId in the data; it is what matches it to the request.
            this.seqNum = new JSONObject(this.data).optInt("seqId", this.seqNum);
        } catch (JSONException e) {
            this.data = "";
            LogFacade.error(TAG, "readFromByteBuffer e:" + e.getLocalizedMessage());
        }
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(this.data) ? "" : this.data;
    }
}
