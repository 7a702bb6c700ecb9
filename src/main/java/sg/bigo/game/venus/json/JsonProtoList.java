/*
 * Sends a JSON array of messages as one packet: data holds the array, and each element is
 * marshalled separately with the shared meta and the same seqId parameter. The wire form is a
 * 4-byte element count followed by the elements. Reading rebuilds data as an array of JSON
 * objects. A short buffer surfaces as InvalidProtocolData, while JSON errors are logged and leave
 * data empty.
 */
package sg.bigo.game.venus.json;

import android.text.TextUtils;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * <p>
 * Json protocol list
 */
public class JsonProtoList extends JsonProto {

    public JsonProtoList(int uri) {
        super(uri);
    }

    @Override
    public int size() {
        // Starts with the 4 count bytes; two elements measuring 20 and 30 give 4 + 20 + 30 = 54,
        // and any JSON error drops the whole size to 0.
        int size = Integer.BYTES;


        try {
            JSONArray dataArray = new JSONArray(this.data);
            for(int i = 0 ; i < dataArray.length() ; i++) {
                String dataStr = dataArray.getString(i);
                size += JsonProtoMarshaller.measureSize(meta, dataStr);
            }
        } catch (JSONException e) {
            size = 0;
            LogFacade.error(TAG, "get size for proto list e:" + e.getLocalizedMessage());
        }

        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        if (TextUtils.isEmpty(this.meta) || TextUtils.isEmpty(this.data)) {
            LogFacade.error(TAG, "marshall json proto list error, meta or data is empty");
            return out;
        }

        Map<String, Integer> seqParams = getSeqParams();

        try {
            JSONArray dataArray = new JSONArray(data);
            int listSize = dataArray.length();
            // The count goes first so unmarshall knows how many elements follow; an exception on a
            // later element leaves the count and earlier elements already written.
            out.putInt(listSize);
            // write every string of data array
            for (int i = 0; i < listSize; i++) {
                String dataStr = dataArray.getString(i);
                JsonProtoMarshaller.marshall(this.meta, dataStr, out, seqParams);
            }
        } catch (JSONException e) {
            LogFacade.error(TAG, "writeToByteBuffer for proto list e:" + e.getLocalizedMessage());
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        if (TextUtils.isEmpty(this.meta)) {
            Log.d(TAG, "unmarshall json proto list error, meta is empty");
            return;
        }

        try {
            JSONArray dataArray = new JSONArray();
            int listSize = in.getInt();
            for (int i = 0; i < listSize; i++) {
                String dataStr = JsonProtoMarshaller.unmarshall(in, this.meta);
                // Each element must parse as a JSON object; unlike JsonProto, no seqId is read
                // back, so seqNum stays as it was.
                JSONObject obj = new JSONObject(dataStr);
                dataArray.put(obj);
            }

            this.data = dataArray.toString();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        } catch (JSONException e) {
            this.data = "";
            LogFacade.error(TAG, "readFromByteBuffer for proto list e:" + e.getLocalizedMessage());
        }

    }


    @Override
    public String toString() {
        return TextUtils.isEmpty(this.data) ? "" : this.data;
    }
}
