package sg.bigo.game.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.chickfight.R;
import sg.bigo.game.env.LocaleSetup;
import sg.bigo.game.testing.Host;

/**
 * Settings' Bahasa Indonesia switch: the app's locale becomes Indonesian on the settings and home
 * screens, which then show Indonesian text, and the choice is kept, so the next start is in
 * Indonesian and shows it chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    private static Activity settings(Activity home) {
        Host.tap(home.findViewById(R.id.iv_settings));
        return Host.startNext(home);
    }

    @Test
    public void indonesianIsAppliedAndKept() {
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        Activity settings = settings(home);
        assertEquals("en", locale(settings).getLanguage());

        Host.tap(settings.findViewById(R.id.iv_settings_language_india));
        assertEquals(new Locale("in", "ID"), locale(settings));
        assertEquals(new Locale("in", "ID"), locale(home));
        assertEquals(new Locale("in", "ID"), Locale.getDefault());
        assertTrue(settings.findViewById(R.id.iv_settings_language_india).isSelected());
        assertFalse(settings.findViewById(R.id.iv_settings_language_english).isSelected());
        assertTrue(Host.visibleTexts(settings).contains("Pengaturan"));
        // the screens were laid out again: home's buttons still answer
        Host.tap(home.findViewById(R.id.one_and_one_play));
        assertTrue(Host.topDialog().findViewById(R.id.tv_first).isShown());

        settings.finish();
        home.finish();
        Host.idle();
        // a new process: no locale in memory until the start restores the saved one
        LocaleSetup.locale = null;
        LocaleSetup.init();
        Activity launch = Host.start(Host.launcherIntent(), true);
        Activity second = Host.startNext(launch);
        assertEquals(new Locale("in", "ID"), locale(second));
        assertTrue(Host.visibleTexts(second).contains("Pengaturan"));
        Activity secondSettings = settings(second);
        View india = secondSettings.findViewById(R.id.iv_settings_language_india);
        assertTrue(india.isSelected());
        assertFalse(secondSettings.findViewById(R.id.iv_settings_language_english).isSelected());
    }
}
