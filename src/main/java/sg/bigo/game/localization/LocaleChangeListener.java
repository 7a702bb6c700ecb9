/*
 * Notified of each new locale, first by onLocaleChanged, then onAfterLocaleChanged.
 */
package sg.bigo.game.localization;

import java.util.Locale;

public interface LocaleChangeListener {
    void onLocaleChanged(Locale newLocale);

    void onAfterLocaleChanged(Locale newLocale);
}
