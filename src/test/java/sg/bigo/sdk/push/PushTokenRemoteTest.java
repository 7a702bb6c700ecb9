/*
 * Replaces the push binder that PushManager holds with a plain Binder that forwards every
 * transaction to the real service implementation's binder, then reports a new token through the
 * Firebase service. That Binder has no attached interface, so its queryLocalInterface gives null
 * and callers must go through a proxy that writes each call into Parcels. The test passes once the
 * server's token map holds the token under the signed-in uid.
 */
package sg.bigo.sdk.push;

import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * YYService's push binder as the app's process gets it on a device, from YYService's own process
 * (no local interface): a new token still reaches the server for the signed-in uid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTokenRemoteTest {

    @Test
    public void aNewTokenReachesTheServerThroughARemotePushBinder() {
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        // The uid is read before the binder is swapped and is the key later looked up in the
        // server's token map.
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        IBinder target = PushManager.getInstance().getServiceImpl().asBinder();
        PushManager.getInstance().attach(RuntimeEnvironment.getApplication(), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passing on the raw code and Parcels makes the real implementation unmarshal
                // exactly what the proxy wrote.
                return target.transact(code, data, reply, flags);
            }
        });
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertTrue(Host.waitFor(() -> "token-1".equals(Host.pushTokens().tokens.get(uid)), 10000));
    }
}
