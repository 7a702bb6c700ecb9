package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.model.StatusListener;

/**
 * Sends protocol packets over a connection and routes responses and pushes to their callbacks.
 */
public interface RequestSender {

    /**
     * Sends without waiting for an answer; false when the packet could not be sent.
     */
    boolean send(ProtoPacket req);

    void send(ProtoPacket req, RequestCallback<?> callback);

    void sendWithTimeout(ProtoPacket req, RequestCallback<?> callback, int timeout, int retryCount);

    /**
     * Keeps resending until an answer comes, retryCount times at most. multiRes keeps the callback
     * for several answers; workWithDisconnected queues the packet while the link is down.
     */
    void ensureSend(ProtoPacket req, RequestCallback<?> callback, int timeout, int retryCount,
                    boolean multiRes, boolean workWithDisconnected);

    /**
     * Sends a packet already marshalled with its header, as one from another process.
     */
    void sendRaw(ByteBuffer data, int seq, RequestCallback<?> callback, int opt, int timeout, int resendCount,
                 boolean multiRes, boolean quickResend);

    void regPush(PushCallback<?> callback);

    void unregPush(PushCallback<?> callback);

    void removeSendBySeq(int uri, int seq);

    void removeSendByUri(int uri);

    int getNextSeqId();

    boolean isConnected();

    boolean isConnecting();

    void setStatusListener(StatusListener listener);
}
