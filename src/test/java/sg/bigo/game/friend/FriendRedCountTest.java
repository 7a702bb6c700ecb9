/*
 * Checks the unread request badge across three screens. A request pushed through the test server
 * lights the home tip. The friends list shows a count of 1, which rises to 2 on a second push.
 * Opening the requests screen hides the count, and going back to home hides the home tip. Each
 * view is looked up once and read again after each step, so every assertion sees its current
 * state.
 */
package sg.bigo.game.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * The red count on the home friends icon and the requests button follows the requests not yet
 * looked at: each pushed request raises it, opening the requests clears it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRedCountTest {

    @Test
    public void redCountFollowsUnansweredRequests() {
        Activity home = Host.firstStartToHome();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && friends.users().get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        View homeTip = home.findViewById(R.id.iv_friends_red_tip);
        // The tip starts GONE before any request, which gives the later isShown checks their
        // meaning.
        assertEquals(View.GONE, homeTip.getVisibility());

        friends.addBuddy(friends.users().registerUser("Hen Queen", (short) 2, ""), null, me, "hi");
        assertTrue(Host.waitFor(homeTip::isShown, 10000));
        Host.screen("home-red-tip", home);

        Host.tap(home.findViewById(R.id.iv_home_friends));
        Activity list = Host.startNext(home);
        TextView count = list.findViewById(R.id.tv_friends_request_count);
        // No wait: the count must already read 1 when the list starts, from the request pushed
        // earlier.
        assertTrue(count.isShown() && "1".contentEquals(count.getText()));
        friends.addBuddy(friends.users().registerUser("Rooster", (short) 1, ""), null, me, "hey");
        assertTrue(Host.waitFor(() -> "2".contentEquals(count.getText()), 10000));

        Host.tap(list.findViewById(R.id.cl_friend_request));
        Activity requests = Host.startNext(list);
        // The count view belongs to the list, which is still under the requests screen; it must
        // already be GONE as soon as that screen starts.
        assertEquals(View.GONE, count.getVisibility());
        requests.onBackPressed();
        list.onBackPressed();
        Host.idle();
        assertTrue(Host.waitFor(() -> !homeTip.isShown(), 5000));
    }
}
