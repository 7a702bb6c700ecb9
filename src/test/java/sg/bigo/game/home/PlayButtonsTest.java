/*
 * Checks both play buttons on home against the option dialog each opens and the intent each option
 * starts. The helper choose taps a button and checks the dialog's title and its two option labels.
 * It then saves a screenshot, taps one option and returns the next started intent, after checking
 * that it targets the game screen. The test reads the game info and inviting info parcels from
 * each returned intent.
 */
package sg.bigo.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.GameInfo;
import sg.bigo.game.invitingfriend.InvitingInfo;
import sg.bigo.game.testing.Host;

/**
 * Home's 1 vs 1 and 2 vs 2 buttons: each opens the option dialog, and each option opens the game
 * screen with the game type and the with-friend flag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayButtonsTest {

    /** Taps the play button, checks the dialog it opens and taps the option; what home started. */
    private static Intent choose(Activity home, int button, String title, int option) {
        // Every call checks the same two option labels, Single and Friends, whichever button
        // opened the dialog.
        Host.tap(home.findViewById(button));
        Dialog dialog = Host.topDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Single", ((TextView) dialog.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("Friends", ((TextView) dialog.findViewById(R.id.tv_second)).getText().toString());
        // Spaces in the title become dashes, so the 1 vs 1 dialog is saved as
        // test-play-options-1-vs-1.
        Host.screen("test-play-options-" + title.replace(' ', '-'), home);
        Host.tap(dialog.findViewById(option));
        assertFalse(dialog.isShowing());
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call to
        // choose reads only what its own tap started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("sg.bigo.game.activity.GamePlayerActivity", intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachOptionOpensTheGameWithItsTypeAndFriendFlag() {
        Activity home = Host.firstStartToHome();
        // The guide dialog from the first start is closed first, so Host.topDialog returns the
        // play dialog.
        Host.dismissGuide(home);

        Intent single = choose(home, R.id.one_and_one_play, "1 vs 1", R.id.tv_first);
        GameInfo game = single.getParcelableExtra("intent_game_info");
        InvitingInfo inviting = single.getParcelableExtra("intent_inviting_info");
        // The 1 vs 1 single option gives game type 1, two players and no friend flag; gameFrom is
        // 1 for both buttons.
        assertEquals(1, game.gameType);
        assertEquals(2, game.gamePlayerCount);
        assertFalse(inviting.isWithFriend);
        assertEquals(1, inviting.gameFrom);

        Intent friends = choose(home, R.id.two_and_two_play, "2 vs 2", R.id.tv_second);
        game = friends.getParcelableExtra("intent_game_info");
        inviting = friends.getParcelableExtra("intent_inviting_info");
        // The 2 vs 2 friends option gives game type 2, four players and the friend flag set.
        assertEquals(2, game.gameType);
        assertEquals(4, game.gamePlayerCount);
        assertTrue(inviting.isWithFriend);
        assertEquals(1, inviting.gameFrom);

        // the other option of each
        assertTrue(((InvitingInfo) choose(home, R.id.one_and_one_play, "1 vs 1", R.id.tv_second)
                .getParcelableExtra("intent_inviting_info")).isWithFriend);
        // The remaining two pairs show the friend flag follows the option while the type follows
        // the button: 1 vs 1 with the second option sets the flag, and 2 vs 2 with the first keeps
        // type 2 without it.
        Intent twoSingle = choose(home, R.id.two_and_two_play, "2 vs 2", R.id.tv_first);
        assertEquals(2, ((GameInfo) twoSingle.getParcelableExtra("intent_game_info")).gameType);
        assertFalse(((InvitingInfo) twoSingle.getParcelableExtra("intent_inviting_info")).isWithFriend);
    }
}
