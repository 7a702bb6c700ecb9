/*
 * Serializable record of app and device fields written in the ProtoUtils binary form. size,
 * marshall and unmarshall walk the same order: eight strings, the event map, one netType byte,
 * then countryCode, model and osVersion. A change to any one of the three must be made in all
 * three. A buffer that runs out mid-read is reported as InvalidProtocolData, and uri returns 0
 * unless a subclass overrides it.
 */
package sg.bigo.sdk.blivestat.info;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class BaseStaticsInfo implements Serializable, MarshallableInfo {

    /**
     * Fixed so that Java-serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 7809043098568245983L;

    public static final String TAG = "BaseStaticsInfo";

    public String appkey;

    public String ver;

    public String from; //channel

    public String guid; //uuid

    public String sys;

    public String hdid;

    public String uid;

    public String alpha;

    public byte netType;

    public String countryCode;

    /**
     * Encoded as a string-to-string map after alpha; putEventMap is the only writer shown here.
     */
    protected Map<String, String> eventMap = new HashMap<>();

    /**
     * A null value is stored as an empty string, so the map gets no null values through this
     * method. Putting the same key again replaces the earlier value.
     */
    public void putEventMap(String key, String value) {
        if (value == null) {
            value = "";
        }
        eventMap.put(key, value);
    }

    public String model;

    public String osVersion;

    @Override
    public int size() {
        // Must equal the bytes marshall writes so that a buffer sized from it is filled exactly.
        // The literal 1 counts the single netType byte.
        return ProtoUtils.calcStringSize(appkey) + ProtoUtils.calcStringSize(ver) + ProtoUtils.calcStringSize(from) +
                ProtoUtils.calcStringSize(guid) + ProtoUtils.calcStringSize(sys) +
                ProtoUtils.calcStringSize(hdid) + ProtoUtils.calcStringSize(uid) + ProtoUtils.calcStringSize(alpha) +
                ProtoUtils.calcMapSize(eventMap) + 1 + ProtoUtils.calcStringSize(countryCode) + ProtoUtils
                .calcStringSize(model) + ProtoUtils.calcStringSize(osVersion);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoUtils.marshallString(out, appkey);
        ProtoUtils.marshallString(out, ver);
        ProtoUtils.marshallString(out, from);
        ProtoUtils.marshallString(out, guid);
        ProtoUtils.marshallString(out, sys);
        ProtoUtils.marshallString(out, hdid);
        ProtoUtils.marshallString(out, uid);
        ProtoUtils.marshallString(out, alpha);
        ProtoUtils.marshallMap(out, eventMap, String.class);
        // netType is a raw byte with no length prefix, placed between the map and countryCode.
        out.put(netType);
        ProtoUtils.marshallString(out, countryCode);
        ProtoUtils.marshallString(out, model);
        ProtoUtils.marshallString(out, osVersion);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appkey = ProtoUtils.unmarshallString(in);
            ver = ProtoUtils.unmarshallString(in);
            from = ProtoUtils.unmarshallString(in);
            guid = ProtoUtils.unmarshallString(in);
            sys = ProtoUtils.unmarshallString(in);
            hdid = ProtoUtils.unmarshallString(in);
            uid = ProtoUtils.unmarshallString(in);
            alpha = ProtoUtils.unmarshallString(in);
            // Entries are read into the existing eventMap instance rather than into a new map.
            ProtoUtils.unmarshallMap(in, eventMap, String.class, String.class);
            netType = in.get();
            countryCode = ProtoUtils.unmarshallString(in);
            model = ProtoUtils.unmarshallString(in);
            osVersion = ProtoUtils.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * 0 by default; GeneralBaseStaticsInfo and StaticsInfo override it.
     */
    public int uri ( ) {
        return 0 ;
    }

    @Override
    public String toString() {
        return "BaseStaticsInfo{" +
                "appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", sys='" + sys + '\'' +
                ", hdid='" + hdid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ", netType=" + netType +
                ", countryCode='" + countryCode + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }
}
