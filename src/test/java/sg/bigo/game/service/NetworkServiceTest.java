package sg.bigo.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.game.proto.BigoClient;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.proto.messages.ChatRoomBroadcastReq;
import sg.bigo.game.proto.messages.GetAppVoiceModeReq;
import sg.bigo.game.proto.messages.GetAppVoiceModeRes;
import sg.bigo.game.proto.messages.SdkConfigRequest;
import sg.bigo.game.proto.messages.SdkConfigResponse;
import sg.bigo.game.standin.GameServerStandIn;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;

/**
 * The network service against the stand-in game server: the app's process binds YYService, comes
 * to the foreground and logs in; requests, pushes and timeouts go through ProtoSourceHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkServiceTest {

    /**
     * Host starts its servers only once per JVM, so a second startApp gets back this same server,
     * and its events hold both starts' logins.
     */
    private GameServerStandIn server;

    @Before
    public void startApp() {
        AppState.init(RuntimeEnvironment.getApplication());
        // Host.start must hand out YYService's binder before YYGlobals.init asks to bind, or the
        // bind finds no service.
        server = Host.start();
        YYGlobals.init(ProcessUtils.getProcessName());
        // waitFor runs the main looper in 20 ms steps, where the bind completes, and gives up
        // after 5 s.
        assertTrue(Host.waitFor(YYGlobals::isBound, 5000));
    }

    /**
     * Coming to the foreground is what the test relies on to start the link; 15 s allows for the
     * LBS step and then the linkd login.
     */
    private int logIn() {
        RemoteCallHelper.setRemoteForeground(true);
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        // The test treats getCodeSafe as the logged-in uid; 0 means no login, which the first test
        // rejects.
        return YYServiceHelper.SafeServiceAccessor.getCodeSafe();
    }

    @Test
    public void newInstallLogsInAsGuestAndSecondStartWithSavedCookie() {
        // A fresh install has no cookie, so the server records a visitor login at LBS under the
        // new uid.
        int uid = logIn();
        assertNotEquals(0, uid);
        assertTrue(server.events.contains("lbs visitor " + uid));

        ((BigoClient) YYGlobals.getClient()).getLinkdClient().disconnect();
        startApp();
        // Getting the same uid back shows the saved cookie was used instead of a new guest
        // account.
        assertEquals(uid, logIn());
        // Each start logs in to linkd once, so the same login line appears twice.
        assertEquals(2, server.events.stream().filter(("linkd login " + uid + " 0")::equals).count());
        // The visitor login was still made only once, so the second start skipped it.
        assertEquals(1, server.events.stream().filter(e -> e.startsWith("lbs visitor")).filter(("lbs visitor " + uid)::equals).count());
    }

    @Test
    public void requestGetsItsResponseAndPushArrives() {
        int uid = logIn();
        // The handler copies seqId so the client can match the response to its request, and echoes
        // version under key 1 so the test can see the value made the round trip.
        server.registerHandler(new GetAppVoiceModeReq().uri(), (session, frame) -> {
            GetAppVoiceModeReq req = GameServerStandIn.read(frame, new GetAppVoiceModeReq());
            GetAppVoiceModeRes res = new GetAppVoiceModeRes();
            res.seqId = req.seqId;
            res.uinfos.put(1, req.version);
            session.send(res);
        });
        AtomicReference<GetAppVoiceModeRes> response = new AtomicReference<>();
        GetAppVoiceModeReq req = new GetAppVoiceModeReq();
        // 7 goes out as version and must come back as uinfos.get(1).
        req.version = 7;
        ProtoSourceHelper.getInstance().sendWithCallback(req, new RequestCallback<GetAppVoiceModeRes>() {
            @Override
            public void onResponse(GetAppVoiceModeRes res) {
                response.set(res);
            }

            @Override
            public void onTimeout() {
            }
        });
        // The callback runs on another thread, so the test polls the AtomicReference until
        // onResponse fills it.
        assertTrue(Host.waitFor(() -> response.get() != null, 10000));
        assertEquals(7, response.get().uinfos.get(1).intValue());

        AtomicReference<ChatRoomBroadcastReq> pushed = new AtomicReference<>();
        // Registering before the server pushes makes sure the push is not dropped for want of a
        // listener.
        ProtoSourceHelper.getInstance().registerPush(new PushCallback<ChatRoomBroadcastReq>() {
            @Override
            public void onPush(ChatRoomBroadcastReq push) {
                pushed.set(push);
            }
        });
        ChatRoomBroadcastReq push = new ChatRoomBroadcastReq();
        push.roomId = 42;
        push.payload = new byte[]{1, 2};
        // push returning true means the server found a session for this uid to send to.
        assertTrue(server.push(uid, push));
        assertTrue(Host.waitFor(() -> pushed.get() != null, 10000));
        assertEquals(42, pushed.get().roomId);
    }

    @Test
    public void unansweredRequestTimesOut() {
        logIn();
        AtomicBoolean timedOut = new AtomicBoolean();
        // Only onTimeout sets the flag; the test relies on no response arriving for this request.
        ProtoSourceHelper.getInstance().ensureSend(new SdkConfigRequest(), new RequestCallback<SdkConfigResponse>() {
            @Override
            public void onResponse(SdkConfigResponse res) {
            }

            @Override
            public void onTimeout() {
                timedOut.set(true);
            }
        }, 0, 500, 0, false, false);
        // Passes once the timeout fired within 10 s.
        assertTrue(Host.waitFor(timedOut::get, 10000));
    }
}
