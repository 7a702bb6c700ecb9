/*
 * Runs to home, installs the friend handlers on the server, and waits until the link is up and the
 * server knows the guest, so the uid is settled before it is read. The test then moves from home
 * to the friend list to the add screen and checks the search's three outcomes. It signs in through
 * the tips dialog and sends the request, which the server records with the sender's and target's
 * uids.
 */
package sg.bigo.game.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.UserSession;

/**
 * Adding a friend by ID from the friend list: an empty ID asks for one, an unknown ID finds no
 * user, an existing ID finds the user; a guest signs in first, then the request reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFriendTest {

    @Test
    public void searchFindsTheUserByIdAndSendsTheRequest() {
        Activity home = Host.firstStartToHome();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        // The uid read next must be one the server has registered, so the test waits for both the
        // link and that record.
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && friends.users().get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        int hen = friends.users().registerUser("Hen Queen", (short) 2, "");

        Host.tap(home.findViewById(R.id.iv_home_friends));
        Activity list = Host.startNext(home);
        Host.tap(list.findViewById(R.id.iv_right));
        Activity add = Host.startNext(list);
        EditText id = add.findViewById(R.id.et_search);

        Host.tap(add.findViewById(R.id.tv_search));
        assertEquals("Please enter an ID", ShadowToast.getTextOfLatestToast());
        // The field drops non-digits as the text is set, e.g. 12a34 becomes 1234.
        id.setText("12a34");
        assertEquals("1234", id.getText().toString());
        id.setText("999999");
        Host.tap(add.findViewById(R.id.tv_search));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(add).contains("No user found"), 10000));

        // The uid registerUser returned is what the search takes as the ID, as the found name
        // shows.
        id.setText(String.valueOf(hen));
        Host.tap(add.findViewById(R.id.tv_search));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(add).contains("Hen Queen"), 10000));
        Host.screen("add-friend-found", add);

        // a guest is asked to sign in first
        Host.tap(Host.viewWithText(add.getWindow().getDecorView(), "Add"));
        Dialog tips = Host.topDialog();
        Host.tap(tips.findViewById(R.id.thirdpart_login_btn));
        Host.facebookSignIn(add, "20001");
        // Waits for both the login and the tips dialog closing, so the next tap on Add reaches the
        // add flow and not the sign-in prompt.
        assertTrue(Host.waitFor(() -> UserCenter.getInstance().isLoggedIn() && !tips.isShowing(), 15000));

        Host.tap(Host.viewWithText(add.getWindow().getDecorView(), "Add"));
        assertTrue(Host.waitFor(() -> Host.topDialog() != null && Host.topDialog().findViewById(R.id.tv_add_send) != null, 10000));
        Host.screen("add-friend-dialog", add);
        Host.tap(Host.topDialog().findViewById(R.id.tv_add_send));
        // The sender is the uid read before sign-in, so the test expects signing in to keep that
        // uid.
        assertTrue(Host.waitFor(() -> Host.server().events.contains("buddy request " + me + " -> " + hen), 10000));
    }
}
