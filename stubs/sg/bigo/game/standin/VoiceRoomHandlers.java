// Part of the stand-in for the game server (see GameServerStandIn), which is not part of this
// project: the voice room's login. It lets a player join and leave the group call of a game room
// and answers the media channel join with its own address as the media server (no media server is
// contacted: the media engine is a stand-in too). The room classes of the project only read these
// answers, so the handlers read and write the fields in the wire order those classes name.
package sg.bigo.game.standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.function.Consumer;

import sg.bigo.live.room.proto.JoinMediaChannelReq;
import sg.bigo.live.room.proto.JoinMediaChannelRes;
import sg.bigo.live.room.proto.JoinMediaGroupCall;
import sg.bigo.live.room.proto.JoinMediaGroupCallRes;
import sg.bigo.live.room.proto.LeaveMediaGroupCall;
import sg.bigo.live.room.proto.LeaveMediaGroupCallRes;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.ProtoUtils;

public class VoiceRoomHandlers {

    private final GameServerStandIn server;

    VoiceRoomHandlers(GameServerStandIn server) {
        this.server = server;
    }

    public static VoiceRoomHandlers install(GameServerStandIn server) {
        VoiceRoomHandlers handlers = new VoiceRoomHandlers(server);
        server.registerHandler(JoinMediaGroupCall.URI, handlers::join);
        server.registerHandler(JoinMediaChannelReq.URI, handlers::joinChannel);
        server.registerHandler(LeaveMediaGroupCall.URI, handlers::leave);
        return handlers;
    }

    /** seqId, appId, gid ...: joined (resCode 0), no admins, mics, attributes or media sources. */
    private void join(GameServerStandIn.Session session, ByteBuffer frame) {
        ByteBuffer in = body(frame);
        int seqId = in.getInt();
        in.getInt();
        long gid = in.getLong();
        server.events.add("voice join " + session.uid + " " + gid);
        session.send(new Reply(JoinMediaGroupCallRes.URI, out -> {
            out.putInt(0).putInt(seqId).putLong(gid).put((byte) 0).putInt(0);
            ProtoUtils.marshall(out, "");
            ProtoUtils.marshall(out, Collections.emptyList(), Integer.class);
            ProtoUtils.marshall(out, Collections.emptyMap(), Integer.class);
            out.putInt(0);
            ProtoUtils.marshall(out, Collections.emptyMap(), Integer.class);
            out.putLong(0);
            ProtoUtils.marshall(out, Collections.emptyList(), Integer.class);
            ProtoUtils.marshall(out, Collections.emptyMap(), String.class);
        }));
    }

    /** seqId, appId, uid, sid, gid: 200 with a cookie and this server as the one media server. */
    private void joinChannel(GameServerStandIn.Session session, ByteBuffer frame) {
        ByteBuffer in = body(frame);
        int seqId = in.getInt();
        in.getInt();
        int uid = in.getInt();
        int sid = in.getInt();
        server.events.add("voice channel " + uid + " " + (sid & 0xFFFFFFFFL));
        short port = (short) server.getPort();
        session.send(new Reply(JoinMediaChannelRes.URI, out -> {
            out.putShort((short) 200).putInt(seqId).putInt(sid).putInt(uid).putInt((int) (System.currentTimeMillis() / 1000));
            ProtoUtils.marshall(out, ("cookie-" + uid).getBytes());
            // one server: 127.0.0.1 in network byte order, its TCP and UDP port
            out.putInt(1).put(new byte[]{127, 0, 0, 1});
            ProtoUtils.marshall(out, Collections.singletonList(port), Short.class);
            ProtoUtils.marshall(out, Collections.singletonList(port), Short.class);
            out.putInt(0);
        }));
    }

    /** seqId, roomId ...: left (resCode 0). */
    private void leave(GameServerStandIn.Session session, ByteBuffer frame) {
        ByteBuffer in = body(frame);
        int seqId = in.getInt();
        long roomId = in.getLong();
        server.events.add("voice leave " + session.uid + " " + roomId);
        session.send(new Reply(LeaveMediaGroupCallRes.URI, out -> out.putInt(0).putInt(seqId).putLong(roomId)));
    }

    private static ByteBuffer body(ByteBuffer frame) {
        ByteBuffer in = frame.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(in);
        return in;
    }

    /** An answer written field by field. */
    private static final class Reply implements ProtoPacket {
        private final int uri;
        private final Consumer<ByteBuffer> body;

        Reply(int uri, Consumer<ByteBuffer> body) {
            this.uri = uri;
            this.body = body;
        }

        @Override
        public int size() {
            ByteBuffer probe = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
            body.accept(probe);
            return probe.position();
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            body.accept(out);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int uri() {
            return uri;
        }

        @Override
        public int seq() {
            return 0;
        }

        @Override
        public void setSeq(int seq) {
        }
    }
}
