/*
 * size, marshall and unmarshall walk the same fields in the same order, and sendEvents allocates
 * its buffer from size, so the three must change together: a field added to marshall but not to
 * size overflows the buffer.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.info.MarshallableInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Header of a batch of general events: who, on which device and app, followed by the events. The
 * field order in marshall is the wire layout.
 */
public abstract class AbstractCommonStats implements MarshallableInfo {
    public String appkey;
    public String guid;
    public String deviceId;
    public int uid;
    public String imei;
    public String imsi;
    public String hdid;
    public String sdk_version;
    public String mac;
    public byte debug;
    public String country;
    public String os;
    public String os_version;
    public String client_version;
    public String isp;
    public String channel;
    public String resolution;
    public int dpi;
    public String tz;
    public String locale;
    public String model;
    public String vendor;
    /**
     * The batch's events, marshalled after every header field; sendEvents appends to this list
     * before it sizes the buffer.
     */
    public List<BigoCommonEvent> events = new ArrayList<>();

    @Override
    public int size() {
        // Each literal is a fixed-width field: 4 for uid, 1 for debug and 4 for dpi, so 9 bytes
        // plus the encoded strings and the event list.
        return ProtoUtils.calcStringSize(appkey) + ProtoUtils.calcStringSize(guid) + ProtoUtils.calcStringSize(deviceId) + 4
                + ProtoUtils.calcStringSize(imei) + ProtoUtils.calcStringSize(imsi) + ProtoUtils.calcStringSize(hdid)
                + ProtoUtils.calcStringSize(sdk_version) + ProtoUtils.calcStringSize(mac) + 1 + ProtoUtils.calcStringSize(country)
                + ProtoUtils.calcStringSize(os) + ProtoUtils.calcStringSize(os_version) + ProtoUtils.calcStringSize(client_version)
                + ProtoUtils.calcStringSize(isp) + ProtoUtils.calcStringSize(channel) + ProtoUtils.calcStringSize(resolution) + 4
                + ProtoUtils.calcStringSize(tz) + ProtoUtils.calcStringSize(locale) + ProtoUtils.calcStringSize(model)
                + ProtoUtils.calcStringSize(vendor) + ProtoUtils.calcListSize(events);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Byte order comes from the caller's buffer; sendEvents makes it little-endian, so putInt
        // writes a uid of 1 as 01 00 00 00.
        ProtoUtils.marshallString(out, appkey);
        ProtoUtils.marshallString(out, guid);
        ProtoUtils.marshallString(out, deviceId);
        out.putInt(uid);
        ProtoUtils.marshallString(out, imei);
        ProtoUtils.marshallString(out, imsi);
        ProtoUtils.marshallString(out, hdid);
        ProtoUtils.marshallString(out, sdk_version);
        ProtoUtils.marshallString(out, mac);
        out.put(debug);
        ProtoUtils.marshallString(out, country);
        ProtoUtils.marshallString(out, os);
        ProtoUtils.marshallString(out, os_version);
        ProtoUtils.marshallString(out, client_version);
        ProtoUtils.marshallString(out, isp);
        ProtoUtils.marshallString(out, channel);
        ProtoUtils.marshallString(out, resolution);
        out.putInt(dpi);
        ProtoUtils.marshallString(out, tz);
        ProtoUtils.marshallString(out, locale);
        ProtoUtils.marshallString(out, model);
        ProtoUtils.marshallString(out, vendor);
        // Events go last, after the header, so a reader must consume every header field before the
        // list.
        ProtoUtils.marshallList(out, events, BigoCommonEvent.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appkey = ProtoUtils.unmarshallString(in);
            guid = ProtoUtils.unmarshallString(in);
            deviceId = ProtoUtils.unmarshallString(in);
            // This getInt mirrors the putInt in marshall; reading any other width or order here
            // would shift every later field.
            uid = in.getInt();
            imei = ProtoUtils.unmarshallString(in);
            imsi = ProtoUtils.unmarshallString(in);
            hdid = ProtoUtils.unmarshallString(in);
            sdk_version = ProtoUtils.unmarshallString(in);
            mac = ProtoUtils.unmarshallString(in);
            debug = in.get();
            country = ProtoUtils.unmarshallString(in);
            os = ProtoUtils.unmarshallString(in);
            os_version = ProtoUtils.unmarshallString(in);
            client_version = ProtoUtils.unmarshallString(in);
            isp = ProtoUtils.unmarshallString(in);
            channel = ProtoUtils.unmarshallString(in);
            resolution = ProtoUtils.unmarshallString(in);
            dpi = in.getInt();
            tz = ProtoUtils.unmarshallString(in);
            locale = ProtoUtils.unmarshallString(in);
            model = ProtoUtils.unmarshallString(in);
            vendor = ProtoUtils.unmarshallString(in);
            ProtoUtils.unmarshallList(in, events, BigoCommonEvent.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
