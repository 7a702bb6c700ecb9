/*
 * Opens the profile from home and goes through the avatar dialog's change-photo and built-in
 * avatar options into the avatar list activity. It checks the list has eight cells and taps the
 * third. It then waits until this uid's avatar on the server is the expected built-in name, and
 * checks that the list activity is finishing.
 */
package sg.bigo.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/** Choosing a built-in avatar from the profile's avatar sets it on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAvatarTest {

    @Test
    public void chosenBuiltInAvatarIsSaved() {
        Activity home = Host.firstStartToHome();
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && users.get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity profile = Host.startNext(home);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(profile).contains(users.get(me).name), 10000));
        Host.tap(profile.findViewById(R.id.iv_avatar));
        Host.tap(Host.topDialog().findViewById(R.id.profile_avatar_change_photo_tv));
        Host.screen("profile-change-photo", profile);
        Host.tap(Host.topDialog().findViewById(R.id.profile_avatar_local_avatar));
        // Runs 500 ms of main-looper time after the tap, before startNext picks up the avatar list
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Activity avatars = Host.startNext(profile);
        RecyclerView grid = avatars.findViewById(R.id.rv_avatar_list);
        // idle runs pending main-thread work before the count is read and a laid-out child is
        // tapped; getChildAt returns null while no cells are laid out.
        Host.idle();
        assertEquals(8, grid.getAdapter().getItemCount());
        Host.screen("local-avatars", avatars);
        // Index 2 is the third laid-out cell.
        Host.tap(grid.getChildAt(2));
        assertTrue(Host.waitFor(() -> "LocalAvatar-ver.1-4".equals(users.get(me).avatar), 10000));
        assertTrue(avatars.isFinishing());
    }
}
