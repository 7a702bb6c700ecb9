/*
 * Checks settings' sound switch by counting button-sound playbacks in the custom SoundPool shadow.
 * The pool is reached through SoundManager's private fields. The asset's start offset gives the
 * path the shadow records under. Each check compares the count before and after a tap on the
 * English entry: it goes up by one with sound on and stays the same with sound off.
 */
package sg.bigo.game.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.SoundPool;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import sg.bigo.chickfight.R;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.testing.Host;
import sg.bigo.game.testing.ShadowAssetSoundPool;

/**
 * Settings' sound switch: with sound on a tap on a button plays the button sound, with it off the
 * game's sounds are silent.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundSwitchTest {

    /**
     * getDeclaredField looks only at the owner's own runtime class, so the field must be declared
     * there and not in a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void soundOffSilencesTheButtons() throws Exception {
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        Host.tap(home.findViewById(R.id.iv_settings));
        Activity settings = Host.startNext(home);

        // Goes from SoundManager to its private soundPoolPlayer field and then to that field's
        // soundPool, both reached by name.
        SoundPool pool = (SoundPool) field(field(SoundManager.getInstance(), "soundPoolPlayer"), "soundPool");
        ShadowAssetSoundPool sounds = Shadow.extract(pool);
        // The shadow records playbacks under a path derived from the asset's start offset, so the
        // key is built the same way from button.aac.
        String button = ShadowAssetSoundPool.assetPath(settings.getAssets().openFd("button.aac").getStartOffset());
        View english = settings.findViewById(R.id.iv_settings_language_english);
        // Sounds played earlier in the run are already counted, so only the increase is checked:
        // played 3 then 4 after one tap.
        int played = sounds.getPathPlaybacks(button).size();
        Host.tap(english);
        assertEquals(played + 1, sounds.getPathPlaybacks(button).size());

        View soundSwitch = settings.findViewById(R.id.iv_settings_btn_sound);
        assertTrue(soundSwitch.isSelected());
        Host.tap(soundSwitch);
        assertFalse(soundSwitch.isSelected());
        // The switch also writes the choice to the app's preferences.
        assertFalse(AppPrefs.getSharedPreferences().isSoundOn());
        played = sounds.getPathPlaybacks(button).size();
        Host.tap(english);
        // With sound off the count stays at its value from before the tap.
        assertEquals(played, sounds.getPathPlaybacks(button).size());
    }
}
