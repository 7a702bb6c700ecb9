/*
 * Taps home's share button and unpacks the chooser intent it starts: the chooser's title, the
 * wrapped send intent's action and type, and its text. The text must be the invite link carrying
 * this user's uid. The test then asks the package manager which activity would open that link from
 * a browser, so the link's scheme and the app's intent filter are checked together.
 */
package sg.bigo.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * Home's share button opens the system chooser with a text invite: the link to this player that
 * the app's own deep link screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareOpensTheChooserWithTheInviteLink() {
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        // The test waits for the connection before tapping, so the session uid is set when the
        // expected link is built.
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));

        Host.tap(home.findViewById(R.id.iv_home_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the whole text: scheme chickfight, host invite_friend, and one query
        // parameter holding the uid.
        assertEquals("chickfight://invite_friend?inviter_uid=" + UserSession.getUid(), text);
        // a friend's tap on the link opens the app's deep link screen
        ResolveInfo opener = home.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(text)).addCategory(Intent.CATEGORY_BROWSABLE), 0);
        // With CATEGORY_BROWSABLE added, only activities that declare that category can match,
        // which is what a link tap in another app requires.
        assertEquals("sg.bigo.game.activity.DeepLinkActivity", opener.activityInfo.name);
    }
}
