/*
 * Drives the 2 vs 2 single-match flow end to end from a linked home screen. It waits for the
 * match-found text and checks that three player names are shown. It then compares the started
 * game's players with this user's uid plus three fixed uids, and checks that each of the board's
 * four seat containers holds one panel.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.testing.Host;

/** Home -> 2 vs 2 -> single: a teammate and two opponents found, the game starts with all four. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Match2v2Test {
    @Test
    public void twoVsTwoMatchesAndStartsTheGameWithThePushedPlayers() {
        // Passing true is what sets this test apart from the 1 vs 1 tests, which pass false.
        Activity game = Host.playSingle(Host.homeLinked(), true);
        int me = UserSession.getMyUid();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("Match found!"), 10000));
        List<String> shown = Host.screen("match-2v2-found", game);
        assertTrue(shown.containsAll(Arrays.asList("Player1", "Player2", "Player3")));
        List<Integer> players = Host.gameStarted();
        // Both lists become sets, so the order in which the game lists its four players does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(me, 900001, 900002, 900003)), new HashSet<>(players));
        // the board has a panel at each of its four seats
        for (int id : new int[]{R.id.left_top_user_panel_container, R.id.right_top_user_panel_container,
                R.id.left_bottom_user_panel_container, R.id.right_bottom_user_panel_container}) {
            // Exactly one child per seat: zero would mean an empty seat, and more would mean a
            // panel added twice.
            assertEquals(1, ((ViewGroup) game.findViewById(id)).getChildCount());
        }
        Host.screen("match-2v2-board", game);
    }
}
