/*
 * Sets up a friendship on the server before the list opens. Once the server knows the guest, a
 * second user is registered and sends the guest a buddy request, and the guest answers it with 1.
 * The list opened from home must then show that user's name.
 */
package sg.bigo.game.friend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/** The friends icon opens the list of the friends the server holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendListTest {

    @Test
    public void listShowsTheServersFriends() {
        Activity home = Host.firstStartToHome();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && friends.users().get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        int hen = friends.users().registerUser("Hen Queen", (short) 2, "");
        friends.addBuddy(hen, null, me, "hi");
        friends.answer(me, hen, (byte) 1);

        Host.tap(home.findViewById(R.id.iv_home_friends));
        Activity list = Host.startNext(home);
        // The wait's result is asserted only after the screenshot, so a screen is saved even when
        // the name never shows.
        boolean shown = Host.waitFor(() -> Host.visibleTexts(list).contains("Hen Queen"), 15000);
        Host.screen("friend-list", list);
        assertTrue(shown);
    }
}
