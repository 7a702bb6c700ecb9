package sg.bigo.game.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.lorlator.mobile.standin.ShadowYYMediaJniProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * A game's voice room: entering the game enters it, the mic mutes and unmutes and the speaker
 * switches from the top bar, the other player's voice lights their panel, and leaving reports the
 * mic as used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceInGameTest {
    @Test
    public void gameEntersItsVoiceRoomMicAndSpeakerSwitchAndSpeakingLightsThePanel() {
        Activity game = Host.playSingle(Host.homeLinked(), false);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int me = UserSession.getMyUid();
        Host.gameStarted();
        assertTrue(Host.waitFor(() -> ShadowYYMediaJniProxy.engine() != null && ShadowYYMediaJniProxy.engine().isConnected(), 10000));
        ShadowYYMediaJniProxy media = ShadowYYMediaJniProxy.engine();
        assertTrue(Host.server().events.contains("voice join " + me + " 7000000001"));

        assertTrue(media.isMicMuted());
        Host.tap(game.findViewById(R.id.iv_mic));
        assertTrue(Host.waitFor(() -> !media.isMicMuted(), 5000));
        Host.tap(game.findViewById(R.id.iv_mic));
        assertTrue(Host.waitFor(media::isMicMuted, 5000));

        assertFalse(media.isPlayerMuted());
        Host.tap(game.findViewById(R.id.iv_speaker));
        assertTrue(Host.waitFor(media::isPlayerMuted, 5000));
        Host.tap(game.findViewById(R.id.iv_speaker));
        assertTrue(Host.waitFor(() -> !media.isPlayerMuted(), 5000));

        ViewGroup other = game.findViewById(R.id.right_top_user_panel_container);
        assertFalse(other.getChildAt(0).findViewById(R.id.iv_speaking).isShown());
        media.remoteVoice(900001);
        assertTrue(Host.waitFor(() -> other.getChildAt(0).findViewById(R.id.iv_speaking).isShown(), 5000));
        Host.screen("voice-speaking", game);

        game.onBackPressed();
        Host.idle();
        Host.tap(Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Leave"));
        assertTrue(Host.waitFor(() -> Host.http().received("/stats").stream()
                .anyMatch(r -> r.bodyText().contains("mic_used\u0001\u00001")), 10000));
    }
}
