/*
 * Holds a public Locale field and, on init, has LocalizationManager restore the saved locale using
 * the application context.
 */
package sg.bigo.game.env;

import java.util.Locale;

import sg.bigo.common.AppState;
import sg.bigo.game.localization.LocalizationManager;

public class LocaleSetup {
    public static Locale locale;

    public static void init() {
        LocalizationManager.getInstance().restoreSavedLocale(AppState.getAppContext());
    }
}
