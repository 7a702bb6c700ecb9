/*
 * Pushes two invites from a registered friend to the device user through the test server's invite
 * handler. Its push sender is routed into the app's Firebase messaging service as a RemoteMessage.
 * The first invite is ignored, which closes the dialog and makes the server log op 4 with the uid
 * and that invite's id. The second is accepted, which makes the server log op 3, closes the dialog
 * and opens the game screen in the friend's room to wait for the host.
 */
package sg.bigo.game.invitingfriend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * A friend's invite pushed while home shows: the invite dialog at the top; ignoring it closes it
 * and tells the server, accepting the next one joins the friend's team room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingInviteTest {

    private static View inviteButton(int id) {
        // Delivery of the push is asynchronous, so this waits until the top dialog is the invite
        // before returning its button; a missing dialog fails this assert rather than a null tap.
        assertTrue(Host.waitFor(() -> Host.topDialog() != null && Host.topDialog().findViewById(id) != null, 10000));
        return Host.topDialog().findViewById(id);
    }

    @Test
    public void anInvitePushShowsTheDialogIgnoreTellsTheServerAcceptJoinsTheRoom() {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.dismissGuide(home);
        // The device user's uid; the invites are addressed to it and the server's events carry it.
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        int friend = UserInfoHandlers.install(Host.server()).registerUser("Alice", (short) 2, "");
        // The service is built directly rather than started by the system, so the push sender can
        // call onMessageReceived on it straight away.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Host.invites().pushSender = (to, data) -> {
            Bundle message = new Bundle();
            // The push data is copied key by key as strings into the Bundle that the RemoteMessage
            // is built from.
            data.forEach(message::putString);
            fcm.onMessageReceived(new RemoteMessage(message));
        };

        // The returned id ties the server's answer event to this invite; the second invite gets
        // its own id.
        long ignored = Host.invites().inviteFrom(friend, uid, 1);
        View ignore = inviteButton(R.id.game_invite_ignore_tv);
        assertTrue(Host.screen("test-incoming-invite", home).contains("Player " + friend + " invites you to play"));
        Host.tap(ignore);
        assertTrue(Host.waitFor(() -> Host.topDialog() == null, 10000));
        // The event reads "invite op", then the op code, the uid and the invite id; in this test
        // ignoring is logged with op 4 and accepting with op 3.
        assertTrue(Host.waitFor(() -> Host.server().events.contains("invite op 4 " + uid + " " + ignored), 10000));

        long accepted = Host.invites().inviteFrom(friend, uid, 1);
        Host.tap(inviteButton(R.id.game_invite_accept_tv));
        assertTrue(Host.waitFor(() -> Host.server().events.contains("invite op 3 " + uid + " " + accepted)
                && Host.topDialog() == null, 10000));
        // Called only after the dialog has closed, so the activity started from home is the game
        // screen.
        Activity game = Host.startNext(home);
        assertTrue(game instanceof GamePlayerActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("Alice"), 10000));
        assertTrue(Host.screen("test-incoming-invite-joined", game).contains("Waiting for the host to start the game"));
    }
}
