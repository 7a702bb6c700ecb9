/*
 * Holds the client-info upload packet and converts it to and from bytes. marshall writes the
 * fixed-width numbers and then the strings in one fixed order, unmarshall reads them back in that
 * same order, and size must equal the number of bytes marshall writes. hashCode covers every field
 * except seqId, so two requests built from the same device state hash alike even though each gets
 * a new sequence number. ClientInfoManager relies on this to skip repeat uploads.
 */
package sg.bigo.game.profile.userinfo.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ClientInfoReq implements ProtoPacket {
    /**
     * The manager assigns this from ProtoSourceHelper's next sequence id; it is read and replaced
     * through seq and setSeq.
     */
    public int seqId;
    public byte protoVersion;
    public byte platform;
    public byte loginType;
    public int clientVersionCode;
    public byte netType;
    public int clientIp;
    public int latitude;
    public int longitude;
    public int locType;
    public String countryCode;
    public String language;
    public String model;
    public String osRom;
    public String osVersion;
    public String channel;
    public String deviceId;
    public String imei;
    public String mcc;
    public String mnc;
    public String wifiMac;
    public String wifiSsid;
    public String cityName;
    public String netMcc;
    public String netMnc;

    @Override
    public int uri() {
        return 0x753C8;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int i) {
        seqId = i;
    }

    @Override
    public int size() {
        // The fixed part is six ints and four bytes: 6*4 + 4 = 28 = 7*4. Each string then adds
        // what ProtoUtils.getStringSize reports. Adding a field means changing this sum, marshall,
        // unmarshall and hashCode together.
        return 7 * 4 +
                ProtoUtils.getStringSize(countryCode) +
                ProtoUtils.getStringSize(language) +
                ProtoUtils.getStringSize(model) +
                ProtoUtils.getStringSize(osRom) +
                ProtoUtils.getStringSize(osVersion) +
                ProtoUtils.getStringSize(channel) +
                ProtoUtils.getStringSize(deviceId) +
                ProtoUtils.getStringSize(imei) +
                ProtoUtils.getStringSize(mcc) +
                ProtoUtils.getStringSize(mnc) +
                ProtoUtils.getStringSize(wifiMac) +
                ProtoUtils.getStringSize(wifiSsid) +
                ProtoUtils.getStringSize(cityName) +
                ProtoUtils.getStringSize(netMcc) +
                ProtoUtils.getStringSize(netMnc);
    }

    @Override
    public String toString() {
        // Used in the manager's debug log of each sent request; the text has no effect on the
        // bytes sent.
        return "PCS_PushClientInfoReq{" +
                "seqId=" + seqId +
                ",protoVersion=" + protoVersion +
                ",platform=" + platform +
                ",loginType=" + loginType +
                ",clientVersionCode=" + clientVersionCode +
                ",netType=" + netType +
                ",clientIP=" + clientIp +
                ",latitude=" + latitude +
                ",longitude=" + longitude +
                ",locType=" + locType +
                ",countryCode=" + countryCode +
                ",language=" + language +
                ",model=" + model +
                ",osRom=" + osRom +
                ",osVersion=" + osVersion +
                ",channel=" + channel +
                ",deviceId=" + deviceId +
                ",imei=" + imei +
                ",mcc=" + mcc +
                ",mnc=" + mnc +
                ",wifiMac=" + wifiMac +
                ",wifiSSID=" + wifiSsid +
                ",cityName=" + cityName +
                ",netMCC=" + netMcc +
                ",netMNC=" + netMnc +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The order here is the byte layout and must match unmarshall and size: seqId, three
        // single bytes, clientVersionCode, netType, four more ints, then the fifteen strings.
        byteBuffer.putInt(seqId);
        byteBuffer.put(protoVersion);
        byteBuffer.put(platform);
        byteBuffer.put(loginType);
        byteBuffer.putInt(clientVersionCode);
        byteBuffer.put(netType);
        byteBuffer.putInt(clientIp);
        byteBuffer.putInt(latitude);
        byteBuffer.putInt(longitude);
        byteBuffer.putInt(locType);
        ProtoUtils.putString(byteBuffer, countryCode);
        ProtoUtils.putString(byteBuffer, language);
        ProtoUtils.putString(byteBuffer, model);
        ProtoUtils.putString(byteBuffer, osRom);
        ProtoUtils.putString(byteBuffer, osVersion);
        ProtoUtils.putString(byteBuffer, channel);
        ProtoUtils.putString(byteBuffer, deviceId);
        ProtoUtils.putString(byteBuffer, imei);
        ProtoUtils.putString(byteBuffer, mcc);
        ProtoUtils.putString(byteBuffer, mnc);
        ProtoUtils.putString(byteBuffer, wifiMac);
        ProtoUtils.putString(byteBuffer, wifiSsid);
        ProtoUtils.putString(byteBuffer, cityName);
        ProtoUtils.putString(byteBuffer, netMcc);
        ProtoUtils.putString(byteBuffer, netMnc);

        // Returns the same buffer, its position now just past the last string.
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A buffer that ends early raises BufferUnderflowException, which is rethrown as
        // InvalidProtocolData. Fields read before that point keep their new values.
        try {
            seqId = byteBuffer.getInt();
            protoVersion = byteBuffer.get();
            platform = byteBuffer.get();
            loginType = byteBuffer.get();
            clientVersionCode = byteBuffer.getInt();
            netType = byteBuffer.get();
            clientIp = byteBuffer.getInt();
            latitude = byteBuffer.getInt();
            longitude = byteBuffer.getInt();
            locType = byteBuffer.getInt();
            countryCode = ProtoUtils.getString(byteBuffer);
            language = ProtoUtils.getString(byteBuffer);
            model = ProtoUtils.getString(byteBuffer);
            osRom = ProtoUtils.getString(byteBuffer);
            osVersion = ProtoUtils.getString(byteBuffer);
            channel = ProtoUtils.getString(byteBuffer);
            deviceId = ProtoUtils.getString(byteBuffer);
            imei = ProtoUtils.getString(byteBuffer);
            mcc = ProtoUtils.getString(byteBuffer);
            mnc = ProtoUtils.getString(byteBuffer);
            wifiMac = ProtoUtils.getString(byteBuffer);
            wifiSsid = ProtoUtils.getString(byteBuffer);
            cityName = ProtoUtils.getString(byteBuffer);
            netMcc = ProtoUtils.getString(byteBuffer);
            netMnc = ProtoUtils.getString(byteBuffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int hashCode() {
        // The hash starts from protoVersion and folds in each later field as 31 * result + value.
        // seqId is not part of it, so a new sequence number alone never changes the hash.
        int result = protoVersion;
        result = 31 * result + (int) platform;
        result = 31 * result + (int) loginType;
        result = 31 * result + clientVersionCode;
        result = 31 * result + (int) netType;
        result = 31 * result + clientIp;
        result = 31 * result + latitude;
        result = 31 * result + longitude;
        result = 31 * result + locType;
        // A null string adds 0, and so does an empty one, since "".hashCode() is 0; deviceId null
        // and deviceId "" therefore hash alike.
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (osRom != null ? osRom.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (imei != null ? imei.hashCode() : 0);
        result = 31 * result + (mcc != null ? mcc.hashCode() : 0);
        result = 31 * result + (mnc != null ? mnc.hashCode() : 0);
        result = 31 * result + (wifiMac != null ? wifiMac.hashCode() : 0);
        result = 31 * result + (wifiSsid != null ? wifiSsid.hashCode() : 0);
        result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
        result = 31 * result + (netMcc != null ? netMcc.hashCode() : 0);
        result = 31 * result + (netMnc != null ? netMnc.hashCode() : 0);
        return result;
    }
}
