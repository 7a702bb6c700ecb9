/*
 * Checks the profile against what the server holds. Three games are recorded for this uid, two of
 * them wins, before the profile is opened from the home avatar. The name, win, total and rate
 * counts, ID text and gender icon are then compared. Tapping the ID must put the short id on the
 * clipboard and show the ID copied toast.
 */
package sg.bigo.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.UserSession;

/** The home avatar opens the profile: the name, gender, ID and game stats the server holds; a tap copies the ID. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void profileShowsTheServersInfoAndCopiesTheId() {
        Activity home = Host.firstStartToHome();
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && users.get(UserSession.getUid()) != null, 15000));
        UserExtraInfo me = users.get(UserSession.getUid());
        // Recorded before the profile opens so its load sees them: two wins and one loss give 3
        // total, 2 wins and a 66% rate.
        Host.play().recordGame(me.uid, 1, true);
        Host.play().recordGame(me.uid, 1, true);
        Host.play().recordGame(me.uid, 2, false);

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity profile = Host.startNext(home);
        TextView wins = profile.findViewById(R.id.tv_win_game_count);
        // The wait's result is kept and asserted after the screen call, so the screen is recorded
        // even when the wait fails.
        boolean ok = Host.waitFor(() -> Host.visibleTexts(profile).contains(me.name) && "2".contentEquals(wins.getText()), 10000);
        Host.screen("profile", profile);
        assertTrue(ok);
        assertEquals("3", ((TextView) profile.findViewById(R.id.tv_total_game_count)).getText().toString());
        // 2 of 3 is 66.67%, shown as 66%, so the rate is cut down rather than rounded up.
        assertEquals("66%", ((TextView) profile.findViewById(R.id.tv_win_rate_count)).getText().toString());
        assertEquals("ID: " + me.shortid, ((TextView) profile.findViewById(R.id.tv_uid)).getText().toString());
        // getCreatedFromResId gives the drawable resource the icon was built from, here the male
        // icon.
        assertEquals(R.drawable.ic_sex_male, shadowOf(((ImageView) profile.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());

        Host.tap(profile.findViewById(R.id.tv_uid));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the short id alone, without the ID: prefix the label shows.
        assertEquals(String.valueOf(me.shortid), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID copied", ShadowToast.getTextOfLatestToast());
    }
}
