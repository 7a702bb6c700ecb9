/*
 * Defines its own, wider binary layout instead of extending the base one. It starts with time,
 * continues with app, device, network and session strings, and ends with the event map. size,
 * marshall and unmarshall do not call super, so netType, countryCode, model and osVersion are not
 * part of this encoding. The three methods must keep the identical field order. A truncated buffer
 * becomes InvalidProtocolData.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class StaticsInfo extends BaseStaticsInfo {

    private static final long serialVersionUID = 7764709510413947500L;

    /**
     * Stored as text; StatsInfoFiller fills it with String.valueOf(SystemInfo.getTime()).
     */
    public String time;

    public String imei;

    public String mac;

    public String net;

    public String sjp;

    public String sjm;

    public String mbos;

    public String mbl;

    public String sr;

    public String ntm;

    public String aid;

    public String sessionid;

    public String opid;

    public String deviceid;


    @Override
    public int size() {
        // Counts 22 strings plus the map, with no netType byte, and must match marshall exactly.
        // Adding a field means updating this sum, marshall, unmarshall and toString together.
        return ProtoUtils.calcStringSize(time) + ProtoUtils.calcStringSize(appkey) + ProtoUtils.calcStringSize(ver) +
                ProtoUtils.calcStringSize(from) + ProtoUtils.calcStringSize(guid) + ProtoUtils.calcStringSize(imei) + ProtoUtils.calcStringSize(mac) +
                ProtoUtils.calcStringSize(net) + ProtoUtils.calcStringSize(sys) + ProtoUtils.calcStringSize(sjp) + ProtoUtils.calcStringSize(sjm) +
                ProtoUtils.calcStringSize(mbos) + ProtoUtils.calcStringSize(mbl) + ProtoUtils.calcStringSize(sr) + ProtoUtils.calcStringSize(ntm) +
                ProtoUtils.calcStringSize(aid) + ProtoUtils.calcStringSize(sessionid) + ProtoUtils.calcStringSize(opid) +
                ProtoUtils.calcStringSize(hdid) + ProtoUtils.calcStringSize(deviceid) +
                ProtoUtils.calcStringSize(uid) + ProtoUtils.calcStringSize(alpha) + ProtoUtils.calcMapSize(eventMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // time goes first here, while the base layout starts with appkey. Buffers from the two
        // classes therefore cannot be decoded by each other's unmarshall.
        ProtoUtils.marshallString(out, time);
        ProtoUtils.marshallString(out, appkey);
        ProtoUtils.marshallString(out, ver);
        ProtoUtils.marshallString(out, from);
        ProtoUtils.marshallString(out, guid);
        ProtoUtils.marshallString(out, imei);
        ProtoUtils.marshallString(out, mac);
        ProtoUtils.marshallString(out, net);
        ProtoUtils.marshallString(out, sys);
        ProtoUtils.marshallString(out, sjp);
        ProtoUtils.marshallString(out, sjm);
        ProtoUtils.marshallString(out, mbos);
        ProtoUtils.marshallString(out, mbl);
        ProtoUtils.marshallString(out, sr);
        ProtoUtils.marshallString(out, ntm);
        ProtoUtils.marshallString(out, aid);
        ProtoUtils.marshallString(out, sessionid);
        ProtoUtils.marshallString(out, opid);
        ProtoUtils.marshallString(out, hdid);
        ProtoUtils.marshallString(out, deviceid);
        ProtoUtils.marshallString(out, uid);
        ProtoUtils.marshallString(out, alpha);
        // The map is last, so any new trailing field goes after it in all three methods.
        ProtoUtils.marshallMap(out, eventMap, String.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Reads must follow marshall's order field by field; a swap would shift every later
            // value.
            time = ProtoUtils.unmarshallString(in);
            appkey = ProtoUtils.unmarshallString(in);
            ver = ProtoUtils.unmarshallString(in);
            from = ProtoUtils.unmarshallString(in);
            guid = ProtoUtils.unmarshallString(in);
            imei = ProtoUtils.unmarshallString(in);
            mac = ProtoUtils.unmarshallString(in);
            net = ProtoUtils.unmarshallString(in);
            sys = ProtoUtils.unmarshallString(in);
            sjp = ProtoUtils.unmarshallString(in);
            sjm = ProtoUtils.unmarshallString(in);
            mbos = ProtoUtils.unmarshallString(in);
            mbl = ProtoUtils.unmarshallString(in);
            sr = ProtoUtils.unmarshallString(in);
            ntm = ProtoUtils.unmarshallString(in);
            aid = ProtoUtils.unmarshallString(in);
            sessionid = ProtoUtils.unmarshallString(in);
            opid = ProtoUtils.unmarshallString(in);
            hdid = ProtoUtils.unmarshallString(in);
            deviceid = ProtoUtils.unmarshallString(in);
            uid = ProtoUtils.unmarshallString(in);
            alpha = ProtoUtils.unmarshallString(in);
            // Entries are read into the existing eventMap rather than into a fresh map.
            ProtoUtils.unmarshallMap(in, eventMap, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uri() dispatches to the runtime class, so a subclass's toString shows its own uri.
        return "StaticsInfo{" +
                "time='" + time + '\'' +
                ", appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", net='" + net + '\'' +
                ", sys='" + sys + '\'' +
                ", sjp='" + sjp + '\'' +
                ", sjm='" + sjm + '\'' +
                ", mbos='" + mbos + '\'' +
                ", mbl='" + mbl + '\'' +
                ", sr='" + sr + '\'' +
                ", ntm='" + ntm + '\'' +
                ", aid='" + aid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", opid='" + opid + '\'' +
                ", hdid='" + hdid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ",uri:" + uri() +
                '}';
    }

    /**
     * Same value as the base; HeadBaseStaticsInfo does not override it.
     */
    @Override
    public int uri() {
        return 0;
    }
}
