/*
 * Sets the server's match outcome to FAIL and starts a 1 vs 1 single game. It checks that the
 * server logs a failed match for this uid, then that the client shows the no-opponent text with
 * its Keep waiting choice.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.standin.PlayHandlers;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.testing.Host;

/** The server's match push says 508 (no match): the failed dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchFailedTest {
    @Test
    public void failedMatchShowsTheFailedDialog() {
        Host.play().matchOutcome = PlayHandlers.MatchOutcome.FAIL;
        Activity game = Host.playSingle(Host.homeLinked(), false);
        int me = UserSession.getMyUid();
        assertTrue(Host.waitFor(() -> Host.server().events.contains("match failed " + me), 10000));
        // The server's log and the dialog's text are polled separately, each with its own limit.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("No opponent found in time."), 10000));
        // screen returns the visible texts of the named screen, so one call records the dialog and
        // checks for its button.
        assertTrue(Host.screen("match-failed-508", game).contains("Keep waiting"));
    }
}
