/*
 * Runs to home, closes the guide, and registers an inviter on the server. It then opens three
 * links in turn: the first has its started intent checked, the second has its started intent
 * delivered back into the running home, and the third must start nothing.
 */
package sg.bigo.game.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.activity.DeepLinkActivity;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;

/**
 * Links of the app's scheme opened from outside while home shows: DeepLinkActivity routes each
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

    /** Opens link from outside; what was started before (permission requests) is left behind. */
    private static Activity open(String link) {
        // Each call pops one recorded start; looping until null empties the queue, so the caller's
        // next read sees only the link's own start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts
        }
        // The intent carries ACTION_VIEW and the browsable category; the activity it lands in must
        // be DeepLinkActivity and must already be finishing when deliver returns.
        Activity activity = Host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE), false);
        assertTrue(activity instanceof DeepLinkActivity);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void marketOpensTheStoreInviteFriendShowsTheInviterAtHomeUnknownIsIgnored() {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.dismissGuide(home);
        int inviter = UserInfoHandlers.install(Host.server()).registerUser("Alice", (short) 2, "");

        Intent store = shadowOf(open("chickfight://market?packagename=com.example.game")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        Intent goHome = shadowOf(open("chickfight://invite_friend?inviter_uid=" + inviter)).getNextStartedActivity();
        // The home intent must land in the same home instance, not a new one; the invite dialog
        // naming the inviter then appears on it.
        assertSame(home, Host.deliver(goHome, false));
        assertTrue(Host.waitFor(() -> Host.topDialog() != null
                && Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Alice") != null, 10000));
        assertTrue(Host.screen("test-deeplink-invite-friend", home).contains("ID:" + inviter));
        Host.tap(Host.topDialog().findViewById(R.id.invite_dialog_negative_btn));

        // An unknown host starts nothing and opens no dialog; the null dialog check depends on the
        // tap above having closed the invite dialog.
        assertNull(shadowOf(open("chickfight://nowhere?x=1")).getNextStartedActivity());
        assertNull(Host.topDialog());
    }
}
