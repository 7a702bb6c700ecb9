/*
 * Drives the app end to end from a first start. The test server's friend handlers register a
 * friend, link them to the device user and record two games. The test then opens the friends list,
 * the friend's row and the profile, and checks the profile's name, id, game count and win rate. It
 * then signs in from the delete prompt, deletes the friend, and checks that both the server and
 * the list drop them.
 */
package sg.bigo.game.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.friend.widget.FriendItem;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.UserSession;

/** A friend's profile shows their name and game stats; deleting them removes them from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendProfileTest {

    @Test
    public void profileShowsTheFriendAndDeleteRemovesThem() throws InterruptedException {
        Activity home = Host.firstStartToHome();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        // Nothing below can run until the long connection is up and the server knows this user's
        // uid; the 15 s wait covers the first connect.
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && friends.users().get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        int hen = friends.users().registerUser("Hen Queen", (short) 2, "");
        friends.addBuddy(hen, null, me, "hi");
        // The server answers the request for the device user, so the list already holds the friend
        // when it opens and no accept step in the UI is needed.
        friends.answer(me, hen, (byte) 1);
        // Two games, one recorded with true and one with false, so the profile must show a count
        // of 2 and a rate of 50%.
        Host.play().recordGame(hen, 1, true);
        Host.play().recordGame(hen, 1, false);

        Host.tap(home.findViewById(R.id.iv_home_friends));
        Activity list = Host.startNext(home);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("Hen Queen"), 15000));
        View row = Host.viewWithText(list.getWindow().getDecorView(), "Hen Queen");
        // The view found by name is a text inside the row; climbing parents until a FriendItem
        // gives the view that takes the tap.
        while (!(row instanceof FriendItem)) {
            row = (View) row.getParent();
        }
        Host.tap(row);
        Activity profile = Host.startNext(list);
        TextView games = profile.findViewById(R.id.tv_total_game_count);
        // The wait's result is kept and asserted after the screenshot, so the screenshot is saved
        // even when the wait times out.
        boolean shown = Host.waitFor(() -> "2".contentEquals(games.getText()) && Host.visibleTexts(profile).contains("Delete"), 10000);
        Host.screen("friend-profile", profile);
        assertTrue(shown);
        assertTrue(Host.visibleTexts(profile).containsAll(java.util.Arrays.asList("Hen Queen", "ID: " + hen, "50%")));

        // deleting needs an account: the guest signs in from the tips
        Host.tap(profile.findViewById(R.id.tv_add_or_delete));
        Host.tap(Host.topDialog().findViewById(R.id.thirdpart_login_btn));
        Host.facebookSignIn(profile, "60001");
        assertTrue(Host.waitFor(UserCenter.getInstance()::isLoggedIn, 15000));
        Thread.sleep(2000); // the button takes one tap in 2 s
        Host.tap(profile.findViewById(R.id.tv_add_or_delete));
        Host.tap(Host.topDialog().findViewById(R.id.dialog_content_positive_btn));
        // The positive button of the confirm dialog deletes; the server's link from me to hen must
        // go.
        assertTrue(Host.waitFor(() -> !friends.isBuddy(me, hen), 10000));
        profile.onBackPressed();
        Host.idle();
        assertTrue(Host.waitFor(() -> !Host.visibleTexts(list).contains("Hen Queen"), 10000));
        // The link must be gone in the other direction too, not only from the device user's side.
        assertFalse(friends.isBuddy(hen, me));
    }
}
