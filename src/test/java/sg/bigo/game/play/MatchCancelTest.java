/*
 * Checks that the waiting dialog's back button cancels a match in progress. The server is set to
 * push no outcome, and the test waits for it to log this user's match start. It then taps back and
 * expects three things: a cancel event for the same uid, the game activity finishing, and home
 * showing its 1 vs 1 entry again.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.standin.PlayHandlers;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.testing.Host;

/** Back while matching: the match is cancelled on the server and home shows again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchCancelTest {
    @Test
    public void backWhileMatchingCancelsTheMatchAndReturnsHome() {
        // NONE keeps the server from answering the match, so the client stays in the waiting
        // dialog long enough to be cancelled; it must be set before the game starts.
        Host.play().matchOutcome = PlayHandlers.MatchOutcome.NONE;
        Activity home = Host.homeLinked();
        Activity game = Host.playSingle(home, false);
        int me = UserSession.getMyUid();
        assertTrue(Host.waitFor(() -> Host.server().events.contains("match start " + me + " 2 200"), 10000));
        Host.screen("match-waiting", game);
        // The back button belongs to the top dialog, not the activity, so it is looked up there.
        Host.tap(Host.topDialog().findViewById(R.id.iv_back));
        assertTrue(Host.waitFor(() -> Host.server().events.contains("match cancel " + me + " false"), 10000));
        assertTrue(game.isFinishing());
        assertTrue(Host.screen("match-cancelled-home", home).contains("1 vs 1"));
    }
}
