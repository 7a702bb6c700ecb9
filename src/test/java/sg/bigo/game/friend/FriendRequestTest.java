/*
 * Two users send requests to the device user through the test server, and the test answers each
 * row in the requests screen. The first tap on accept only brings up the sign-in dialog. After
 * sign-in, a second tap makes the server link the two users and labels the row Accepted. Ignoring
 * labels the row Ignored and creates no link. Back on the friends list, only the accepted friend
 * appears.
 */
package sg.bigo.game.friend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.UserSession;

/** Incoming requests in the requests screen: accepting adds the friend, ignoring does not. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRequestTest {

    /** The button of the request row that shows name. */
    private static View rowButton(Activity requests, String name, int id) {
        // Starts from the text view holding the name and climbs parents until one contains the
        // wanted id, so the button returned is the one in that name's row, not the first such
        // button on screen.
        View row = Host.viewWithText(requests.getWindow().getDecorView(), name);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void acceptingARequestAddsTheFriendAndIgnoringDoesNot() {
        Activity home = Host.firstStartToHome();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && friends.users().get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        int hen = friends.users().registerUser("Hen Queen", (short) 2, "");
        int rooster = friends.users().registerUser("Rooster", (short) 1, "");
        friends.addBuddy(hen, null, me, "hi");
        friends.addBuddy(rooster, null, me, "let's play");

        Host.tap(home.findViewById(R.id.iv_home_friends));
        Activity list = Host.startNext(home);
        Host.tap(list.findViewById(R.id.cl_friend_request));
        Activity requests = Host.startNext(list);
        // The greeting "hi" is checked too, so the request message reaches the row and not only
        // the sender's name.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(requests).containsAll(java.util.Arrays.asList("Hen Queen", "Rooster", "hi")), 10000));
        Host.screen("friend-requests", requests);

        // accepting needs an account: the guest signs in from the tips
        Host.tap(rowButton(requests, "Hen Queen", R.id.tv_accept));
        Host.tap(Host.topDialog().findViewById(R.id.thirdpart_login_btn));
        Host.facebookSignIn(requests, "30001");
        assertTrue(Host.waitFor(UserCenter.getInstance()::isLoggedIn, 15000));
        // The first tap only opened the sign-in dialog; the row button is looked up again and
        // tapped a second time to accept.
        Host.tap(rowButton(requests, "Hen Queen", R.id.tv_accept));
        assertTrue(Host.waitFor(() -> friends.isBuddy(me, hen) && Host.visibleTexts(requests).contains("Accepted"), 10000));

        Host.tap(rowButton(requests, "Rooster", R.id.tv_ignore));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(requests).contains("Ignored"), 10000));
        Host.screen("friend-requests-answered", requests);
        // Checked only after the Ignored label shows, so the server has had the answer before the
        // link is looked up.
        assertFalse(friends.isBuddy(me, rooster));

        requests.onBackPressed();
        Host.idle();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("Hen Queen"), 10000));
        // No wait here: Rooster is checked only after Hen Queen has appeared, once the list has
        // loaded.
        assertFalse(Host.visibleTexts(list).contains("Rooster"));
    }
}
