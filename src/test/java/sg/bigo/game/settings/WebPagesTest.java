package sg.bigo.game.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.testing.Host;

/**
 * Settings shows the app's version, and its rules and privacy entries open their pages in the web
 * screen, which tells the page the app's language and channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {

    /** Taps the entry; the web screen it opened, checked for its title, address and agent. */
    private static Activity open(Activity settings, int entry, String title, String url) {
        Host.tap(settings.findViewById(entry));
        Activity web = Host.startNext(settings);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String agent = page.getSettings().getUserAgentString();
        assertTrue(agent, agent.contains(" lang/en channel/official version/1 "));
        return web;
    }

    @Test
    public void versionShowsAndRulesAndPrivacyOpenTheirPages() {
        Activity home = Host.firstStartToHome();
        Host.dismissGuide(home);
        Host.tap(home.findViewById(R.id.iv_settings));
        Activity settings = Host.startNext(home);
        assertTrue(Host.screen("test-settings", settings).contains("1.0.0-1"));

        Activity rules = open(settings, R.id.tv_settings_function_rules, "Rules",
                "https://m.game.example/apps/chick_fight/rules/index.php?tab=0");
        Host.screen("test-settings-rules", rules);
        Host.tap(rules.findViewById(R.id.iv_back));
        assertTrue(rules.isFinishing());

        open(settings, R.id.tv_settings_function_privacy, "Privacy policy",
                "https://m.game.example/apps/chick_fight/agreement/policy.html");
    }
}
