package sg.bigo.sdk.network.ipc.bridge.entity;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * A request crossing the bridge: the packet, how to send it, and the response class and uri the
 * service decodes the answer with. callbackCode pairs the answer with the pending callback.
 */
public class IPCRequestEntity {

    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    public final int callbackCode = NEXT_CODE.getAndIncrement();
    public int opt;
    public int timeout;
    public int resendCount;
    public boolean multiRes;
    /**
     * Sent even while the link is down: the request waits for the link.
     */
    public boolean quickResend;
    public String resClzName;
    public int resUri;
    private final ProtoPacket protocol;

    public IPCRequestEntity(ProtoPacket protocol, int opt, int timeout, int resendCount, boolean multiRes,
                            boolean quickResend, String resClzName, int resUri) {
        this.protocol = protocol;
        this.opt = opt;
        this.timeout = timeout;
        this.resendCount = resendCount;
        this.multiRes = multiRes;
        this.quickResend = quickResend;
        this.resClzName = resClzName;
        this.resUri = resUri;
    }

    public int getCallbackCode() {
        return callbackCode;
    }

    public ProtoPacket getIProtocol() {
        return protocol;
    }

    public int getSeq() {
        return protocol.seq();
    }

    /**
     * The packet with its header, marshalled now so the seq set before sending is in it.
     */
    public ByteBuffer getRawData() {
        return ProtoUtils.protoToByteBuffer(protocol.uri(), protocol);
    }
}
