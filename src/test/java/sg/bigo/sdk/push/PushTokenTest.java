package sg.bigo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.network.linkd.LinkdCommand;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * With Play services there, the app's start enables the push service's receiver. The push service
 * hands the app a new token: it reaches the server for the signed-in uid; when the server logs
 * that session out (kick code 28, log in again) the token is removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTokenTest {

    @Test
    public void aNewTokenIsUploadedAndRemovedOnLogout() {
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, MyFirebaseMessagingService.class)));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertTrue(Host.waitFor(() -> Host.pushTokens().tokens.containsKey(uid), 10000));
        assertEquals("token-1", Host.pushTokens().tokens.get(uid));

        LinkdCommand kick = new LinkdCommand(LinkdCommand.URI_KICK);
        kick.uid = uid;
        kick.code = 28;
        Host.server().push(uid, kick);
        assertTrue(Host.waitFor(() -> !Host.pushTokens().tokens.containsKey(uid), 10000));
        assertTrue(Host.server().events.contains("push token remove " + uid));
    }
}
