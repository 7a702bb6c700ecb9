package sg.bigo.live.room.proto;

import com.lorlator.mobile.mediasdk.NetworkNode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Wire form of a media server list: int32 count, then per server its int32 IPv4 address, its TCP
 * ports and its UDP ports (each an int32-count list of int16).
 */
final class MediaNodes {

    private MediaNodes() {
    }

    static void unmarshall(ByteBuffer in, List<NetworkNode> nodes) throws InvalidProtocolData {
        try {
            for (int count = in.getInt(); count > 0; count--) {
                NetworkNode node = new NetworkNode();
                node.ip = in.getInt();
                ProtoUtils.unMarshall(in, node.tcpPorts, Short.class);
                ProtoUtils.unMarshall(in, node.udpPorts, Short.class);
                nodes.add(node);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
