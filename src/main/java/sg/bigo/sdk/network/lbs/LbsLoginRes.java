/*
 * The LBS's reply packet, marshalled and read in a fixed field order like the request. The linkd
 * addresses arrive as two parallel lists, ips and ports, and getLinkdAddresses pairs them by
 * index. LbsManager stores uid, cookie, name, clientIp and timestamp from a reply whose resCode is
 * 0.
 */
package sg.bigo.sdk.network.lbs;

import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * The LBS's answer to LbsLoginReq; resCode 0 gives the uid, the cookie to log in to linkd with and
 * the linkd addresses.
 */
public class LbsLoginRes implements ProtoPacket {
    /**
     * Puts 4 in the high byte and 1 in the low byte: 4 << 8 | 1 = 0x401 = 1025.
     */
    public static final int URI = (4 << 8) | 1;

    public int seqId;
    public int resCode;
    public int uid;
    public byte[] cookie;
    public String userName;
    /**
     * The client's IPv4 address as the LBS saw it, in AdIdStore's int form.
     */
    public int clientIp;
    /**
     * Server time in seconds.
     */
    public int timestamp;
    /**
     * Entry i here and entry i of linkdPorts describe one linkd. Both lists start empty rather
     * than null, so unmarshall can fill them and getLinkdAddresses works on a reply without
     * linkds.
     */
    public List<Integer> linkdIps = new ArrayList<>();
    public List<Short> linkdPorts = new ArrayList<>();

    public ArrayList<InetSocketAddress> getLinkdAddresses() {
        ArrayList<InetSocketAddress> list = new ArrayList<>();
        // Stops at the shorter list, so an ip without a port is dropped: 3 ips and 2 ports give 2
        // addresses.
        for (int i = 0; i < linkdIps.size() && i < linkdPorts.size(); i++) {
            // Ports are 16-bit unsigned on the wire; the mask turns a short of -25536 back into
            // port 40000.
            list.add(new InetSocketAddress(AdIdStore.intToIp(linkdIps.get(i)), linkdPorts.get(i) & 0xFFFF));
        }
        return list;
    }

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        // 20 is five ints (seqId, resCode, uid, clientIp, timestamp). The cookie, name and both
        // lists add their own ProtoUtils sizes.
        return 20 + ProtoUtils.calcMarshallSize(cookie) + ProtoUtils.calcMarshallSize(userName)
                + ProtoUtils.calcMarshallSize(linkdIps) + ProtoUtils.calcMarshallSize(linkdPorts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(uid);
        ProtoUtils.marshall(out, cookie);
        ProtoUtils.marshall(out, userName);
        out.putInt(clientIp);
        out.putInt(timestamp);
        ProtoUtils.marshall(out, linkdIps, Integer.class);
        ProtoUtils.marshall(out, linkdPorts, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            uid = in.getInt();
            cookie = ProtoUtils.unMarshallBytes(in);
            userName = ProtoUtils.unMarshallString(in);
            clientIp = in.getInt();
            timestamp = in.getInt();
            ProtoUtils.unMarshall(in, linkdIps, Integer.class);
            ProtoUtils.unMarshall(in, linkdPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LbsLoginRes seq=" + seqId + " resCode=" + resCode + " uid=" + (uid & 0xFFFFFFFFL)
                + " linkd=" + getLinkdAddresses();
    }
}
