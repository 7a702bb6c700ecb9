/*
 * Reads packets off one socket on a thread of its own and hands each, whole, to a Listener, while
 * send writes from any thread under the object's lock. open starts the thread. The thread
 * connects, reports onConnected, then reads a header and a body in a loop until close, a bad
 * length or an I/O error ends it. The volatile closed flag is the shared stop signal: close sets
 * it and closes the socket, which unblocks a pending read, and the finally block then reports
 * onClosed. out stays null until the connect succeeds, so isConnected and send see the channel as
 * up only after that point.
 */
package sg.bigo.sdk.network.tcp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * One TCP connection carrying whole packets: each is its header (int32 length counting the header,
 * int32 uri, little-endian) and its body. A thread of its own connects and reads; the listener
 * hears of it on that thread, and onClosed comes exactly once.
 */
public class TcpChannel implements Runnable {

    public interface Listener {
        void onConnected(TcpChannel channel);

        /**
         * frame holds the whole packet, header included, positioned at its start.
         */
        void onFrame(TcpChannel channel, int uri, ByteBuffer frame);

        void onClosed(TcpChannel channel);
    }

    /**
     * 1 << 20 is 1,048,576 bytes: the largest declared length, header included, that is accepted.
     */
    static final int MAX_FRAME = 1 << 20;

    private final InetSocketAddress address;
    private final int connectTimeout;
    private final Listener listener;
    /**
     * The socket is created at construction, so close before or during connect already closes it
     * and the connect fails.
     */
    private final Socket socket = new Socket();
    private volatile OutputStream out;
    /**
     * Never reset once set, so a closed channel cannot be reopened.
     */
    private volatile boolean closed;

    public TcpChannel(InetSocketAddress address, int connectTimeout, Listener listener) {
        this.address = address;
        this.connectTimeout = connectTimeout;
        this.listener = listener;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean isConnected() {
        return out != null && !closed;
    }

    public void open() {
        new Thread(this, "tcp-" + address).start();
    }

    @Override
    public void run() {
        try {
            socket.connect(address, connectTimeout);
            socket.setTcpNoDelay(true);
            out = socket.getOutputStream();
            // onConnected is skipped when close came while the connect was under way.
            if (!closed) {
                listener.onConnected(this);
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            // The header buffer is reused for every packet.
            byte[] header = new byte[ProtoUtils.HEADER_SIZE];
            while (!closed) {
                // readFully blocks until the whole header is in; end of stream throws
                // EOFException, which ends the loop.
                in.readFully(header);
                ByteBuffer head = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int length = head.getInt();
                int uri = head.getInt();
                // Below the header size or above MAX_FRAME, the length cannot be trusted to find
                // the next packet, so the connection ends. Example: a length of 20 with the 8-byte
                // header reads 12 body bytes.
                if (length < header.length || length > MAX_FRAME) {
                    TcpOverflowRecorder.record(address + " uri=" + uri + " length=" + length);
                    break;
                }
                byte[] frame = new byte[length];
                // The header is copied in front of the body so the listener gets the whole packet.
                System.arraycopy(header, 0, frame, 0, header.length);
                in.readFully(frame, header.length, length - header.length);
                listener.onFrame(this, uri, ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN));
            }
        } catch (IOException e) {
            // An error after close is the expected result of closing the socket under a blocked
            // read, so it is not logged.
            if (!closed) {
                LevelLogFacade.info("TcpChannel", address + " closed: " + e);
            }
        } finally {
            close();
            listener.onClosed(this);
        }
    }

    /**
     * Writes the remaining bytes of frame; false when the channel is not open.
     */
    public synchronized boolean send(ByteBuffer frame) {
        // Read once, because out is volatile.
        OutputStream stream = out;
        if (stream == null || closed) {
            return false;
        }
        try {
            // The duplicate leaves the caller's position untouched.
            ByteBuffer data = frame.duplicate();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            stream.write(bytes);
            stream.flush();
            return true;
        } catch (IOException e) {
            LevelLogFacade.info("TcpChannel", address + " send failed: " + e);
            // After a failed write, close makes the reader thread end, and that thread reports
            // onClosed.
            close();
            return false;
        }
    }

    /**
     * Can be called from any thread and more than once.
     */
    public void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
