/*
 * Checks settings' music switch against the MediaPlayer that plays the background music. The
 * player is reached through SoundManager's private fields. The switch is turned off, on and off
 * again, and the test watches isPlaying follow each tap. Then both activities are finished and the
 * app is launched again. The new start must stay silent and show the switch off, which proves the
 * choice was saved.
 */
package sg.bigo.game.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.chickfight.R;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.testing.Host;

/**
 * Settings' music switch: off stops home's background music at once, on resumes it, and the
 * choice is kept, so a restart plays no music and shows the switch off.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSwitchTest {

    /** The player of the background music (SoundManager's media player for looped music). */
    static MediaPlayer music() throws ReflectiveOperationException {
        // The test reaches two private fields by name: SoundManager's fallbackPlayer, then that
        // object's player. Renaming either field breaks the test.
        Field players = SoundManager.class.getDeclaredField("fallbackPlayer");
        players.setAccessible(true);
        Object player = players.get(SoundManager.getInstance());
        Field media = player.getClass().getDeclaredField("player");
        media.setAccessible(true);
        return (MediaPlayer) media.get(player);
    }

    /**
     * Opening settings is a tap on home, followed by starting the activity home asked the system
     * for.
     */
    static Activity settings(Activity home) {
        Host.tap(home.findViewById(R.id.iv_settings));
        return Host.startNext(home);
    }

    @Test
    public void musicOffStopsItAndIsKeptAcrossARestart() throws Exception {
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        MediaPlayer music = music();
        // Playback does not begin at once, so the test waits up to 5 s for it.
        assertTrue(Host.waitFor(music::isPlaying, 5000));

        Activity settings = settings(home);
        View musicSwitch = settings.findViewById(R.id.iv_settings_btn_music);
        assertTrue(musicSwitch.isSelected());
        Host.tap(musicSwitch);
        assertFalse(musicSwitch.isSelected());
        assertFalse(music.isPlaying());
        Host.tap(musicSwitch);
        assertTrue(musicSwitch.isSelected());
        assertTrue(music.isPlaying());
        // The third tap leaves music off, which is the state the restart must keep.
        Host.tap(musicSwitch);
        assertFalse(music.isPlaying());

        settings.finish();
        home.finish();
        // Runs the looper so the finished activities are paused, stopped and destroyed before the
        // launcher starts again.
        Host.idle();
        Activity launch = Host.start(Host.launcherIntent(), true);
        Activity second = Host.startNext(launch);
        // The condition is never true, so the looper simply runs for about a second, long enough
        // for music to start if the app were going to play it.
        Host.waitFor(() -> false, 1000);
        // music() is read again, since the restart may have made a new player.
        assertFalse(music().isPlaying());
        assertFalse(settings(second).findViewById(R.id.iv_settings_btn_music).isSelected());
    }
}
