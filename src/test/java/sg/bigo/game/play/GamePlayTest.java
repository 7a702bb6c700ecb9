package sg.bigo.game.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.standin.ShadowJNIProxy;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * A game on the board: each move goes engine -> app -> server, the other player's moves come
 * back to the engine, and the result the server pushes when the course is finished shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    @Test
    public void movesReachTheServerAndBackAndTheResultShows() {
        Activity game = Host.playSingle(Host.homeLinked(), false);
        int me = UserSession.getMyUid();
        Host.gameStarted();
        for (int move = 1; move <= 3; move++) {
            String sent = "op " + me + " move" + move + " " + (move == 3 ? 1 : 0);
            Host.tap(game.findViewById(R.id.sv_game));
            assertTrue(sent, Host.waitFor(() -> Host.server().events.contains(sent), 10000));
        }
        // the other player's move, relayed by the server, reached the engine
        assertTrue(Host.waitFor(() -> ShadowJNIProxy.engine().taskResults.stream()
                .anyMatch(r -> r.contains("ok") && r.contains("900001") && r.contains("move1")), 10000));
        assertTrue(Host.waitFor(() -> Host.server().events.contains("result 7000000001 side 1"), 10000));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("Play again"), 15000));
        assertTrue(Host.screen("game-result", game).contains("Player1"));
    }
}
