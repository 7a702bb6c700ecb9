package sg.bigo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;

/**
 * The program's start from the launcher's intent: the first start asks for the language and the
 * gender and then opens home; a later start goes straight home with both kept (a launch into an
 * existing task: StartIntoTaskTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static final String HOME = "sg.bigo.game.activity.HomeActivity";

    /** Launcher -> language (English) -> gender (male) -> home; returns the home screen. */
    private static Activity firstStart() {
        Activity launch = Host.start(Host.launcherIntent(), true);
        assertTrue(Host.waitFor(() -> Host.topDialog() != null, 15000));
        Dialog language = Host.topDialog();
        assertNotNull(language.findViewById(R.id.cl_english));
        Host.tap(language.findViewById(R.id.cl_english));
        Host.tap(language.findViewById(R.id.tv_sure));

        assertTrue(Host.waitFor(() -> Host.topDialog() != null && Host.topDialog() != language, 15000));
        Dialog gender = Host.topDialog();
        assertTrue(gender.findViewById(R.id.tv_sure).isShown() && !gender.findViewById(R.id.tv_sure).isEnabled());
        Host.tap(gender.findViewById(R.id.v_bg_male));
        Host.tap(gender.findViewById(R.id.tv_sure));

        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).peekNextStartedActivity();
        assertEquals(HOME, next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_launch_from", 0));
        return Host.startNext(launch);
    }

    /**
     * One test: the app's process-wide state (its singletons, the client's link) belongs to the
     * one Application of this JVM, as on a device; the second start follows the first in it.
     */
    @Test
    public void firstStartChoosesLanguageAndGenderThenOpensHomeAndSecondStartGoesStraightHome() {
        Activity home = firstStart();
        // linked to the server as a guest, the chosen gender saved there, its profile on home
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        assertTrue(Host.server().events.contains("lbs visitor " + uid));
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        assertTrue(Host.waitFor(() -> users.get(uid) != null && users.get(uid).sex == 1, 10000));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains(users.get(uid).name), 10000));
        // home pulled its config once linked (the game's quick emotions among it)
        assertTrue(Host.waitFor(() -> !AppPrefs.getSharedPreferences().getQuickEmotions().isEmpty(), 10000));
        List<String> texts = Host.screen("test-first-start-home", home);
        assertTrue(texts.contains("1 vs 1"));
        assertTrue(texts.contains("2 vs 2"));
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());

        home.finish();
        Host.idle();
        Activity launch = Host.start(Host.launcherIntent(), true);
        assertNull(Host.topDialog());
        assertTrue(launch.isFinishing());
        Activity second = Host.startNext(launch);
        assertEquals(HOME, second.getClass().getName());
        texts = Host.screen("test-second-start-home", second);
        assertTrue(texts.contains("1 vs 1"));
        assertTrue(texts.contains(users.get(uid).name));
        assertEquals("en", second.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // no gender question on the home screen either: the choice was kept
        assertNull(Host.topDialog());
        assertEquals(1, UserPrefs.getSharedPreferences().getSex());
        assertEquals(uid, YYServiceHelper.SafeServiceAccessor.getCodeSafe());
    }
}
