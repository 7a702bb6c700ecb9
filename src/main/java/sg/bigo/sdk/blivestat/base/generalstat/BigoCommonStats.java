/*
 * Extends the shared stats header with gaid, appsflyerId and a reserve string map, placed after
 * whatever the parent writes. size, marshall and unmarshall each call the parent first, so the
 * parent's fields always lead on the wire.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * The app's general-event batch: the common header, then gaid, AppsFlyer id and the reserve map.
 */
public class BigoCommonStats extends AbstractCommonStats {
    public static final int URI = 3;

    public String gaid;
    public String appsflyerId;
    public Map<String, String> reserve = new HashMap<>();

    @Override
    public int size() {
        return super.size() + ProtoUtils.calcStringSize(gaid) + ProtoUtils.calcStringSize(appsflyerId) + ProtoUtils.calcMapSize(reserve);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoUtils.marshallString(out, gaid);
        ProtoUtils.marshallString(out, appsflyerId);
        ProtoUtils.marshallMap(out, reserve, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The parent's fields are read before the try. Only an underflow while reading the three
        // fields below is turned into InvalidProtocolData here.
        super.unmarshall(in);
        try {
            gaid = ProtoUtils.unmarshallString(in);
            appsflyerId = ProtoUtils.unmarshallString(in);
            ProtoUtils.unmarshallMap(in, reserve, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
