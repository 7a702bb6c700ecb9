/*
 * Sends a quick text and an emotion from a running game and checks that each reaches the server as
 * a broadcast from this uid. Each must also show twice on screen, once for this player and once
 * for the other's answer. Emotions have no text for visibleTexts to find, so shownEmotions counts
 * their views in the window's tree. The main looper's clock is moved on four seconds between the
 * two sends.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.quickText.proto.QuickChatReq;
import sg.bigo.game.gameplayer.quickText.proto.SendEmotionReq;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/** Quick chat in a game: a text and an emotion go to the room and show as bubbles, the other's too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickChatTest {
    /**
     * Walks the view tree depth first. A view adds 1 when its id is iv_emotion and isShown is
     * true, which needs it and every ancestor visible. A ViewGroup adds its children's counts,
     * while for a leaf the instanceof test ends the loop at once. For example, a tree with one
     * hidden and two shown iv_emotion views gives 2.
     */
    private static int shownEmotions(View v) {
        int n = v.getId() == R.id.iv_emotion && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shownEmotions(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void quickTextAndEmotionAreSentAndShownAsBubbles() {
        Activity game = Host.playSingle(Host.homeLinked(), false);
        int me = UserSession.getMyUid();
        Host.gameStarted();
        Host.tap(game.findViewById(R.id.iv_quick_chat_icon));
        assertTrue(Host.waitFor(() -> Host.topDialog() != null && Host.visibleTexts(game).contains("Good luck!"), 10000));
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Good luck!"));
        // Checked without waiting, so the broadcast must already be logged when the tap returns.
        assertTrue(Host.server().events.contains("broadcast " + me + " " + new QuickChatReq().uri()));
        // my bubble and the other player's answer
        assertTrue(Host.waitFor(() -> Collections.frequency(Host.visibleTexts(game), "Good luck!") == 2, 10000));
        Host.screen("quick-chat-text", game);

        // Advances the main looper's clock by four seconds and runs whatever falls due in that
        // time, before the emotion is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Host.tap(game.findViewById(R.id.iv_emotion1));
        assertTrue(Host.waitFor(() -> Host.server().events.contains("broadcast " + me + " " + new SendEmotionReq().uri()), 10000));
        // Two: this player's emotion and the other player's.
        assertTrue(Host.waitFor(() -> shownEmotions(game.getWindow().getDecorView()) == 2, 10000));
        Host.screen("quick-chat-emotion", game);
    }
}
