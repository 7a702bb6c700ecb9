/*
 * Edits the profile name twice with the same edit button, which both opens and commits the name
 * field. A name of only spaces is committed first and must leave the field shown and the server's
 * name unchanged. Then a real name is committed, and the server's name, the visible text and the
 * closed field must all follow it.
 */
package sg.bigo.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/** Editing the name on the profile saves it on the server; a blank name is not sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileNameTest {

    @Test
    public void editedNameIsSavedAndABlankOneIsNot() {
        Activity home = Host.firstStartToHome();
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && users.get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        String before = users.get(me).name;

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity profile = Host.startNext(home);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(profile).contains(before), 10000));
        View edit = profile.findViewById(R.id.iv_edit_name);
        EditText name = profile.findViewById(R.id.tv_name_edit);

        Host.tap(edit);
        // Only spaces: the test expects this to count as blank.
        name.setText("   ");
        Host.tap(edit);
        // idle runs pending main-thread work, so any save would already have reached the server
        // before the unchanged name is checked.
        Host.idle();
        // The field stays open after the blank commit.
        assertTrue(name.isShown());
        assertEquals(before, users.get(me).name);

        name.setText("Rooster Prime");
        Host.screen("profile-edit-name", profile);
        Host.tap(edit);
        assertTrue(Host.waitFor(() -> "Rooster Prime".equals(users.get(me).name), 10000));
        assertTrue(Host.visibleTexts(profile).contains("Rooster Prime"));
        // After a saved name the field is no longer shown.
        assertTrue(!name.isShown());
    }
}
