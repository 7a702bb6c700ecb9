/*
 * Holds one event record and converts it to and from a binary layout: event_id, time as 8 bytes,
 * net, lng and lat as 4 bytes each, page, then the log_extra map. size, marshall and unmarshall
 * walk the fields in the same order. A field added to one of them must be added to all three at
 * the same position, or every later field is misread.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.MarshallableInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * One general event: its id and key/value pairs, stamped with time, network, location and the
 * page on top when it happened. Serializable so pending events survive in StatStorage.
 */
public class BigoCommonEvent implements Serializable, MarshallableInfo {
    private static final long serialVersionUID = 1L;

    public String event_id;
    public long time;
    public String net;
    public int lng;
    public int lat;
    public String page;
    public Map<String, String> log_extra = new HashMap<>();

    @Override
    public int size() {
        // The 8 and the two 4s are the fixed widths of time, lng and lat. The three strings and
        // the map count whatever ProtoUtils reports for their encoding.
        return ProtoUtils.calcStringSize(event_id) + 8 + ProtoUtils.calcStringSize(net) + 4 + 4
                + ProtoUtils.calcStringSize(page) + ProtoUtils.calcMapSize(log_extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoUtils.marshallString(out, event_id);
        out.putLong(time);
        ProtoUtils.marshallString(out, net);
        out.putInt(lng);
        out.putInt(lat);
        ProtoUtils.marshallString(out, page);
        ProtoUtils.marshallMap(out, log_extra, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            event_id = ProtoUtils.unmarshallString(in);
            time = in.getLong();
            net = ProtoUtils.unmarshallString(in);
            lng = in.getInt();
            lat = in.getInt();
            page = ProtoUtils.unmarshallString(in);
            ProtoUtils.unmarshallMap(in, log_extra, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
