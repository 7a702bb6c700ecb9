package sg.bigo.game.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.standin.PlayHandlers;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.testing.Host;

/** Nobody is found: when the client's own match time runs out, the failed dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchTimeoutTest {
    @Test
    public void matchTimeoutShowsTheFailedDialog() {
        Host.play().matchOutcome = PlayHandlers.MatchOutcome.NONE;
        Activity home = Host.homeLinked();
        // the server's config gives the time a match may take (the lock time)
        AccountPrefs.setMatchLockTime(3);
        Activity game = Host.playSingle(home, false);
        int me = UserSession.getMyUid();
        assertTrue(Host.waitFor(() -> Host.server().events.contains("match start " + me + " 2 200"), 10000));
        Host.waitFor(() -> false, 1000);
        assertFalse(Host.visibleTexts(game).contains("No opponent found in time."));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("No opponent found in time."), 10000));
        Host.screen("match-timeout", game);
    }
}
