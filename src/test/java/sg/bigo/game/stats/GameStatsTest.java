package sg.bigo.game.stats;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.testing.Host;

/**
 * A single 1 vs 1 game from home, left once matched: the game's entry and its session events
 * reach the stats server in the batch the app sends as it goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStatsTest {

    private static boolean sent(String eventId) {
        for (HttpServerStandIn.Request r : Host.http().received("/stats")) {
            if (r.bodyText().contains(eventId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playingAGameSendsItsEvents() {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.tap(home.findViewById(R.id.one_and_one_play));
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Single"));
        Activity game = Host.startNext(home);
        assertTrue(Host.waitFor(() -> Host.server().events.stream().anyMatch(e -> e.startsWith("game start")), 20000)
                && Host.waitFor(() -> !Host.visibleTexts(game).contains("MATCHING"), 10000));
        Host.screen("game-stats-game", game);
        game.onBackPressed();
        Host.idle();
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Leave"));
        assertTrue(Host.waitFor(game::isFinishing, 5000));

        // the batch the app sends as it leaves goes out when it is back in front
        home.finish();
        Host.idle();
        Host.startNext(Host.start(Host.launcherIntent(), true));
        assertTrue(Host.waitFor(() -> sent("0108015") && sent("050101081"), 20000));
    }
}
