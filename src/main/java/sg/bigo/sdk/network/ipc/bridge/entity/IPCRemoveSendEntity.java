package sg.bigo.sdk.network.ipc.bridge.entity;

/**
 * Drops pending requests: mode 0 every one of uri, mode 1 the one of uri and seq.
 */
public class IPCRemoveSendEntity {

    public final byte mode;
    public final int uri;
    public final int seq;

    public IPCRemoveSendEntity(byte mode, int uri, int seq) {
        this.mode = mode;
        this.uri = uri;
        this.seq = seq;
    }
}
