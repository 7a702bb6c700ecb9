/*
 * Runs the app to its home screen, waits until linkd reports connected, dismisses the guide, then
 * hands an encoded PushPayload straight to the Firebase messaging service's onMessageReceived. The
 * notification that results is read back through Robolectric's shadow NotificationManager. Its
 * content intent is then taken out of the PendingIntent and delivered through Host, which checks
 * both the activity it opens and the activity that one starts in turn.
 */
package sg.bigo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.activity.DeepLinkActivity;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.push.fcm.MyFirebaseMessagingService;

/**
 * A text message from the push service while home shows: a notification with its title and text,
 * whose tap opens DeepLinkActivity, which follows the message's link (the store page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {

    @Test
    public void aTextMessagePostsANotificationWhoseTapRoutesItsLink() {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.dismissGuide(home);
        PushPayload payload = new PushPayload();
        payload.msgType = 1;
        payload.title = "Hello";
        payload.content = "Come and play";
        payload.deepLink = "chickfight://market?packagename=sg.bigo.chickfight";
        Bundle message = new Bundle();
        // The whole payload reaches the service as one encoded string under the "msg" key of the
        // message's data bundle.
        message.putString("msg", PushPayload.encode(payload));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is polled for up to 5 seconds, so a notification posted after
        // onMessageReceived returns still counts. Exactly one must be there.
        assertTrue(Host.waitFor(() -> shadowOf(manager).size() == 1, 5000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come and play", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent gives the intent wrapped in the PendingIntent without sending it, so the
        // test can deliver it itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity link = Host.deliver(tap, false);
        assertTrue(link instanceof DeepLinkActivity);
        assertTrue(link.isFinishing());
        Intent store = shadowOf(link).getNextStartedActivity();
        // The value of the market link's packagename parameter becomes the id parameter of the
        // store page URL.
        assertEquals("https://play.google.com/store/apps/details?id=sg.bigo.chickfight", store.getDataString());
    }
}
