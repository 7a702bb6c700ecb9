/*
 * Starts a single game from a linked home screen and waits for the voice engine to connect. It
 * taps back, checks that the confirm dialog offers Stay, then taps Leave. The server must log both
 * the exit and the voice leave for this user, and the game screen must finish. The voice engine
 * shadow must then be released, and home must show its 1 vs 1 button again.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlator.mobile.standin.ShadowYYMediaJniProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/** Back mid-game asks; leaving sends the exit, leaves the voice room and returns home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveGameTest {
    @Test
    public void leavingMidGameAsksSendsTheExitLeavesTheRoomAndReturnsHome() {
        Activity home = Host.homeLinked();
        Activity game = Host.playSingle(home, false);
        int me = UserSession.getMyUid();
        Host.gameStarted();
        // The voice room must be joined first, or the later leave event and the null engine would
        // prove nothing.
        assertTrue(Host.waitFor(() -> ShadowYYMediaJniProxy.engine() != null && ShadowYYMediaJniProxy.engine().isConnected(), 10000));
        Host.tap(game.findViewById(R.id.iv_back));
        assertTrue(Host.screen("leave-asked", game).contains("Stay"));
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Leave"));
        // The exit event carries the user's uid, the game's id and a further code; the voice leave
        // event that follows names the same id.
        assertTrue(Host.waitFor(() -> Host.server().events.contains("exit " + me + " 7000000001 507"), 10000));
        assertTrue(Host.waitFor(() -> Host.server().events.contains("voice leave " + me + " 7000000001"), 10000));
        assertTrue(Host.waitFor(game::isFinishing, 10000));
        // No wait here: the engine must already be released by the time the game screen is
        // finishing.
        assertNull(ShadowYYMediaJniProxy.engine());
        assertTrue(Host.screen("leave-home", home).contains("1 vs 1"));
    }
}
