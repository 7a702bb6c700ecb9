// Stands in for the game's LBS and linkd servers, which are not part of this project: a plain
// server on 127.0.0.1 that speaks the client's packet format (int32 length, int32 uri, body,
// little-endian) and reads and writes packets with the project's own protocol classes.
package sg.bigo.game.standin;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * One port serves both roles: the LBS login names this same address as the linkd. Handlers answer
 * requests by uri; a request without a handler is logged and left unanswered.
 */
public class GameServerStandIn {

    private static final String TAG = "GameServerStandIn";

    /**
     * Answers one request; frame is the whole packet, header included.
     */
    public interface Handler {
        void handle(Session session, ByteBuffer frame) throws InvalidProtocolData;
    }

    /**
     * One client connection; uid is set once it logged in at linkd.
     */
    public class Session implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        public volatile int uid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public int getPort() {
            return GameServerStandIn.this.getPort();
        }

        public synchronized void send(ProtoPacket packet) {
            ByteBuffer frame = ProtoUtils.protoToByteBuffer(packet.uri(), packet);
            try {
                out.write(frame.array(), 0, frame.limit());
                out.flush();
            } catch (IOException e) {
                Log.i(TAG, "send failed: " + e);
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int length = Integer.reverseBytes(in.readInt());
                    byte[] frame = new byte[length];
                    ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).putInt(length);
                    in.readFully(frame, 4, length - 4);
                    ByteBuffer buffer = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
                    int uri = buffer.getInt(4);
                    Handler handler = handlers.get(uri);
                    if (handler == null) {
                        Log.i(TAG, "no handler for uri " + uri + ", left unanswered");
                        continue;
                    }
                    try {
                        handler.handle(this, buffer);
                    } catch (InvalidProtocolData e) {
                        Log.w(TAG, "bad packet uri " + uri, e);
                    }
                }
            } catch (IOException e) {
                // the client closed the connection
            } finally {
                if (uid != 0) {
                    sessions.remove(uid, this);
                }
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private final ServerSocket serverSocket;
    final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final List<Session> all = new CopyOnWriteArrayList<>();
    final AtomicInteger nextUid = new AtomicInteger(100000);
    /**
     * What was handled, e.g. "lbs visitor 100001", "linkd login 100001", for tests to check.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    private GameServerStandIn() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new LoginHandlers(this).register();
        Thread acceptor = new Thread(this::accept, TAG);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static GameServerStandIn start() throws IOException {
        return new GameServerStandIn();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Session session = new Session(serverSocket.accept());
                all.add(session);
                Thread thread = new Thread(session, TAG + "-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * "127.0.0.1:port"
     */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void registerHandler(int uri, Handler handler) {
        handlers.put(uri, handler);
    }

    /**
     * Pushes packet to the linkd connection of uid; false when uid is not connected.
     */
    public boolean push(int uid, ProtoPacket packet) {
        Session session = sessions.get(uid);
        if (session == null) {
            return false;
        }
        session.send(packet);
        return true;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session session : all) {
            session.close();
        }
    }

    /**
     * Reads the body of frame into packet.
     */
    public static <T extends ProtoPacket> T read(ByteBuffer frame, T packet) throws InvalidProtocolData {
        ByteBuffer in = frame.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(in);
        packet.unmarshall(in);
        return packet;
    }

}
