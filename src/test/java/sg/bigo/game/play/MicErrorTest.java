/*
 * Starts a single game and waits until the voice engine exists and reports connected. It then
 * makes the engine's recorder fail and checks that the microphone error text shows.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlator.mobile.standin.ShadowYYMediaJniProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.game.testing.Host;

/** The mic fails to record in a game's voice room: the mic error dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicErrorTest {
    @Test
    public void micFailureShowsTheMicErrorDialog() {
        Activity game = Host.playSingle(Host.homeLinked(), false);
        Host.gameStarted();
        // engine() is tested for null first because calling isConnected on a null engine would
        // throw before the wait could retry.
        assertTrue(Host.waitFor(() -> ShadowYYMediaJniProxy.engine() != null && ShadowYYMediaJniProxy.engine().isConnected(), 10000));
        ShadowYYMediaJniProxy.engine().recorderFailed();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains(
                "The microphone cannot record. Check that the game may use the microphone, then play again."), 5000));
        Host.screen("mic-error", game);
    }
}
