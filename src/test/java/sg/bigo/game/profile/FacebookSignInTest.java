/*
 * Follows a guest through Facebook sign-in and logout from the profile, with the guest's uid read
 * once at the start. Sign-in must bind that uid on the server, finish the profile and leave a
 * logged-in link under the same uid. Logout from a reopened profile, confirmed with OK, must make
 * the user a guest again with the link up, log a linkd event for that uid and keep the uid. Each
 * profile is opened afresh from home because the one before it finishes.
 */
package sg.bigo.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.UserSession;

/** The profile's Facebook sign-in binds the guest's account; logging out returns to a guest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookSignInTest {

    @Test
    public void signInBindsTheGuestAndLogoutReturnsToAGuest() {
        Activity home = Host.firstStartToHome();
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && users.get(UserSession.getUid()) != null, 15000));
        int guest = UserSession.getUid();

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity profile = Host.startNext(home);
        TextView loginLogout = profile.findViewById(R.id.tv_login_logout);
        // contentEquals compares the label's CharSequence directly, whatever its type, without
        // turning it into a String.
        assertTrue(Host.waitFor(() -> "Log in with Facebook".contentEquals(loginLogout.getText()), 10000));
        Host.screen("profile-guest", profile);
        Host.tap(profile.findViewById(R.id.btn_login_logout));
        // peek reads the next started activity's intent without removing it, so only its class is
        // checked here.
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(profile).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Host.facebookSignIn(profile, "10001");

        // The event names this same guest uid, so sign-in binds the existing guest rather than
        // making a new user.
        assertTrue(Host.waitFor(() -> Host.server().events.contains("bind 1 " + guest + " 200"), 10000));
        assertTrue(Host.waitFor(profile::isFinishing, 15000));
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && UserCenter.getInstance().isLoggedIn(), 15000));
        // The uid is unchanged by sign-in.
        assertEquals(guest, UserSession.getUid());

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity again = Host.startNext(home);
        TextView logout = again.findViewById(R.id.tv_login_logout);
        assertTrue(Host.waitFor(() -> "Log out".contentEquals(logout.getText()), 10000));
        Host.screen("profile-signed-in", again);
        Host.tap(again.findViewById(R.id.btn_login_logout));
        Host.screen("profile-logout-tips", again);
        // OK on the logout tips dialog confirms the logout.
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "OK"));
        assertTrue(Host.waitFor(() -> UserCenter.getInstance().isGuest() && LinkdHelper.isConnected(), 15000));
        assertTrue(Host.waitFor(again::isFinishing, 5000));
        assertTrue(Host.server().events.contains("linkd 1282 " + guest));
        // After logout the user is a guest again under the uid they had before sign-in.
        assertEquals(guest, UserSession.getUid());
        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity third = Host.startNext(home);
        TextView login = third.findViewById(R.id.tv_login_logout);
        // A third, fresh profile shows the sign-in label again.
        assertTrue(Host.waitFor(() -> "Log in with Facebook".contentEquals(login.getText()), 10000));
    }
}
