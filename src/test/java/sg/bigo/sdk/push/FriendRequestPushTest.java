package sg.bigo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * A friend request while home shows: the push service's copy (type 22) posts no notification in
 * the foreground; the server's own push raises the red tip on the friends button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRequestPushTest {

    @Test
    public void aFriendRequestPushShowsTheFriendsRedTip() {
        Activity home = Host.firstStartToHome();
        // The server's push can only arrive over a connected link, so the test waits up to 15
        // seconds for it.
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.dismissGuide(home);
        // This is the home user's own uid, which addBuddy uses as the target of the request.
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        int friend = friends.users().registerUser("Alice", (short) 2, "");
        View redTip = home.findViewById(R.id.iv_friends_red_tip);
        // The tip must start hidden, so that becoming visible later proves the push caused it.
        assertEquals(View.GONE, redTip.getVisibility());

        PushPayload payload = new PushPayload();
        // Type 22 is the friend-request push, delivered the way Firebase delivers it, with the
        // payload encoded under "msg".
        payload.msgType = 22;
        payload.title = "Alice";
        payload.content = "Alice wants to be your friend";
        Bundle message = new Bundle();
        message.putString("msg", PushPayload.encode(payload));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        // The server's own push is what raises the tip.
        friends.addBuddy(friend, "Alice", uid, "hi");

        // The tip is set asynchronously, so the test polls for up to 10 seconds.
        assertTrue(Host.waitFor(() -> redTip.getVisibility() == View.VISIBLE, 10000));
        Host.screen("test-friend-request-red-tip", home);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The type-22 push posted nothing while the app was in the foreground.
        assertEquals(0, shadowOf(manager).size());
    }
}
