/*
 * Runs the default 1 vs 1 flow from a linked home: wait for Match found!, check the opponent's
 * name, then check the started game's players and the server's record of the room and its players.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.utils.UserSession;
import sg.bigo.game.testing.Host;

/** Home -> 1 vs 1 -> single: matched with the player the server found, the game starts with both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchTest {
    @Test
    public void oneVsOneMatchesAndStartsTheGameWithThePushedPlayers() {
        Activity game = Host.playSingle(Host.homeLinked(), false);
        int me = UserSession.getMyUid();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("Match found!"), 10000));
        assertTrue(Host.screen("match-1v1-found", game).contains("Player1"));
        // A list rather than a set, so the order is checked too: this user first, then 900001.
        assertEquals(Arrays.asList(me, 900001), Host.gameStarted());
        // The server's record must name the same two players in the same order as the client's
        // list.
        assertTrue(Host.server().events.contains("match " + me + " room 7000000001 players [" + me + ", 900001]"));
        Host.screen("match-1v1-board", game);
    }
}
