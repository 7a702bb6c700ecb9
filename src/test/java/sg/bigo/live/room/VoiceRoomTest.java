package sg.bigo.live.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lorlator.mobile.mediasdk.YYMediaService;
import com.lorlator.mobile.standin.ShadowYYMediaJniProxy;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppState;
import sg.bigo.game.room.Role;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.room.RoomService;
import sg.bigo.live.room.proto.JoinMediaChannelReq;
import sg.bigo.live.room.proto.JoinMediaGroupCall;
import sg.bigo.live.room.proto.LeaveMediaGroupCall;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

/**
 * The game's voice room through RoomController: the service process's RoomService logs the room
 * in on its link client, whose requests are answered by handing the server's reply bytes to the
 * program's own callbacks; the UI reaches the service as YYGlobals.initRoomIpc does, and the voice
 * runs on the media engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomTest {
    /**
     * The low 32 bits of this value are 7, the sid that the channel request is expected to carry.
     */
    static final long ROOM = 0x500000007L;
    static final int ME = 1001;
    static final int OTHER = 1002;

    /**
     * sent and callbacks grow together in proxy's send case, so the callback for sent.get(i) is
     * always callbacks.get(i); answer(i, …) relies on this.
     */
    final List<ProtoPacket> sent = new ArrayList<>();
    final List<RequestCallback<?>> callbacks = new ArrayList<>();
    /**
     * Records listener calls in order, so tests can assert on a sequence or on the last event.
     */
    final List<String> events = new ArrayList<>();
    final RoomListener listener = new DefaultRoomListener() {
        @Override
        public void onRoomSessionStarted() {
            events.add("started");
        }

        @Override
        public void onMediaEstablished() {
            events.add("media");
        }

        @Override
        public void onRoomSessionStopped() {
            events.add("stopped");
        }

        @Override
        public void onShowMicError(boolean fatal) {
            events.add("micError:" + fatal);
        }
    };

    @Before
    public void enterRoom() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        // Granted before entering the room, so the audio capture the engine starts is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Binding to YYMediaService returns the binder of a Robolectric-created service, so the
        // media engine runs in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYMediaService.class),
                Robolectric.setupService(YYMediaService.class).onBind(new Intent()));
        // As the program's start does (YYGlobals.doStartup and initRoomIpc) with the service
        // process's RoomService on its link to the server.
        RoomConstants.getInstance().init(app);
        RoomConstants.getInstance().prepare();
        // Every send made by RoomService lands in the proxy, so nothing reaches a network.
        RoomService.initIPC(new RoomService(proxy(AppInfo.class), proxy(LinkdClient.class), proxy(StatusListener.class)));

        RoomController.getInstance().addListener(listener);
        RoomController.getInstance().enterRoom(ME, ROOM, Role.Player, 5000L);

        // The join is always the first request, at index 0, so its reply goes to callbacks.get(0).
        JoinMediaGroupCall join = (JoinMediaGroupCall) sent.get(0);
        assertEquals(ROOM, join.gid);
        // The reply is written little-endian and echoes the join's seqId and ROOM so the callback
        // matches it to the request. The remaining fields are written in the order the response
        // type unmarshalls them.
        answer(0, le(64).putInt(0).putInt(join.seqId).putLong(ROOM).put((byte) 1).putInt(0).putShort((short) 0)
                .putInt(0).putInt(0).putInt(0).putInt(0).putLong(0).putInt(0).putInt(0));
        // The channel request is only sent after the join reply, as index 1.
        JoinMediaChannelReq channel = (JoinMediaChannelReq) sent.get(1);
        assertEquals(7, channel.sid);
        // Echoes the channel request's seqId and sid 7. The other fields follow the response's own
        // layout.
        answer(1, le(64).putShort((short) 200).putInt(channel.seqId).putInt(7).putInt(99).putInt(12345)
                .putShort((short) 2).put(new byte[]{1, 2}).putInt(1).putInt(0x0100007f).putInt(1).putShort((short) 4000)
                .putInt(1).putShort((short) 4001).putInt(0));
        // Listener calls are posted to the main looper, so they only run here; this is what puts
        // "started" and "media" into events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveRoom() {
        // Guarded because leavingTheGameLeavesTheRoom has already exited.
        if (RoomConstants.getRoomState().isValid()) {
            RoomController.getInstance().exitRoom();
        }
        RoomController.getInstance().removeListener(listener);
        RoomService.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringTheGameEntersItsVoiceRoom() {
        assertEquals(Arrays.asList("started", "media"), events);
        assertTrue(RoomController.getInstance().isInRoomSession());
        assertEquals(7, ShadowYYMediaJniProxy.engine().channelSid());
        assertTrue(ShadowYYMediaJniProxy.engine().isCapturing());
        assertFalse(ShadowYYMediaJniProxy.engine().isMicMuted());
    }

    @Test
    public void micMutesAndUnmutes() {
        RoomController.getInstance().disableMic();
        assertTrue(ShadowYYMediaJniProxy.engine().isMicMuted());
        // syncMicState reports false while the mic is muted and true once it is enabled.
        assertFalse(RoomController.getInstance().syncMicState());
        RoomController.getInstance().enableMic();
        assertFalse(ShadowYYMediaJniProxy.engine().isMicMuted());
        assertTrue(RoomController.getInstance().syncMicState());
    }

    @Test
    public void speakerSwitchesOffAndOn() {
        RoomController.getInstance().disableSpeaker();
        assertTrue(ShadowYYMediaJniProxy.engine().isPlayerMuted());
        RoomController.getInstance().enableSpeaker();
        assertFalse(ShadowYYMediaJniProxy.engine().isPlayerMuted());
    }

    @Test
    public void anotherPlayerSpeakingReachesTheRoomCallback() {
        List<String> speaking = new ArrayList<>();
        // The callback gets a flag marking the local speaker and the uids heard; each call is
        // recorded as "flag:uids".
        RoomController.getInstance().setRoomCallback((local, uids) -> speaking.add(local + ":" + uids));
        RoomController.getInstance().setUids(new int[]{ME, OTHER});
        // setUids passes the seat list to the engine in the same order.
        assertArrayEquals(new int[]{ME, OTHER}, ShadowYYMediaJniProxy.engine().seats());

        ShadowYYMediaJniProxy.engine().remoteVoice(OTHER);
        ShadowYYMediaJniProxy.engine().localVoice(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("false:[" + OTHER + "]", "true:[" + ME + "]"), speaking);
    }

    @Test
    public void leavingTheGameLeavesTheRoom() {
        // Kept before exiting, because engine() returns null once the room is left.
        ShadowYYMediaJniProxy engine = ShadowYYMediaJniProxy.engine();
        RoomController.getInstance().exitRoom();
        assertFalse(engine.isConnected());
        assertNull(ShadowYYMediaJniProxy.engine());
        assertFalse(RoomConstants.getRoomState().isValid());

        // The leave is the third request, at index 2, after the join and the channel request.
        LeaveMediaGroupCall leave = (LeaveMediaGroupCall) sent.get(2);
        assertEquals(ROOM, leave.roomId);
        answer(2, le(16).putInt(0).putInt(leave.seqId).putLong(ROOM));
        shadowOf(Looper.getMainLooper()).idle();
        // "stopped" arrives only after the leave reply is answered and the looper has run.
        assertEquals("stopped", events.get(events.size() - 1));
    }

    @Test
    public void micFailureIsReported() {
        ShadowYYMediaJniProxy.engine().recorderFailed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("micError:true", events.get(events.size() - 1));
    }

    static ByteBuffer le(int size) {
        // The capacity only has to exceed the bytes written; answer flips the buffer so reading
        // stops at the written end.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Hands the server's answer to request i, as bytes, to the request's callback. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void answer(int i, ByteBuffer body) {
        // The raw type lets getNewInstance's response be passed straight to onResponse.
        RequestCallback callback = callbacks.get(i);
        ProtoPacket res = callback.getNewInstance();
        body.flip();
        try {
            res.unmarshall(body);
        } catch (Exception e) {
            // A reply that does not unmarshall fails the test at once, not in a later assert.
            throw new AssertionError(e);
        }
        callback.onResponse(res);
    }

    /** An implementation that records what is sent and answers the rest with defaults. */
    @SuppressWarnings("unchecked")
    <T> T proxy(Class<T> type) {
        // Each proxy has its own counter, so the first getNextSeqId on a proxy returns 101.
        int[] seq = {100};
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            switch (m.getName()) {
                case "send":
                    sent.add((ProtoPacket) args[0]);
                    // A one-argument send gets a null callback, so the indexes of the two lists
                    // stay aligned.
                    callbacks.add(args.length > 1 ? (RequestCallback<?>) args[1] : null);
                    return m.getReturnType() == boolean.class ? true : null;
                case "getNextSeqId":
                    return ++seq[0];
                case "getUid":
                    return ME;
                case "getAppId":
                    return 18;
                default:
                    Class<?> r = m.getReturnType();
                    // Zero values are returned for primitive types because returning null for them
                    // would throw when unboxed.
                    return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
            }
        });
    }
}
