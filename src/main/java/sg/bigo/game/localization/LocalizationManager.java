/*
 * Holds the app-wide locale choice. setLanguage or setLocale first persists a new locale to
 * AppPrefs and updates resources. It then stores the locale in LocaleSetup.locale, which the other
 * helpers read, and notifies the registered listeners. restoreSavedLocale replays the stored
 * language, and applyLocaleToContext applies LocaleSetup.locale to a fresh context. The manager is
 * a lazily created singleton.
 */
package sg.bigo.game.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.bigo.game.env.LocaleSetup;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.log.LevelLogFacade;

/**
 * 本地化的管理器
 */


public class LocalizationManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile LocalizationManager instance;

    public static LocalizationManager getInstance() {
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null) {
                    instance = new LocalizationManager();
                }
            }
        }
        return instance;
    }

    private final List<LocaleChangeListener> listeners = new ArrayList<>();


    private LocalizationManager() {
    }

    /**
     * 更改语言
     *
     * @param context  事件触发的Context
     * @param language 要设置的语言
     * @return 返回是否进行变更了
     */
    public boolean setLanguage(Context context, String language) {
        // The country comes from toCountryCode, e.g. "in" gives Locale("in", "ID") and "hi" gives
        // Locale("hi", "EN").
        return setLocale(context, new Locale(language, LanguageUtils.toCountryCode(language)));
    }

    public boolean setLocale(@NonNull Context context, Locale locale) {

        // For a null locale, or one equal to the current one, nothing is persisted or announced
        // and false is returned. A call while LocaleSetup.locale is null always counts as a
        // change.
        if (isDifferentLocale(locale)) {
            persistLanguage(locale);
            updateResources(context, locale);

            // The global locale is set after resources, so the listeners notified next already see
            // the new LocaleSetup.locale.
            LocaleSetup.locale = locale;
            notifyLocaleChanged(locale);
            return true;
        }
        return false;
    }

    private boolean isDifferentLocale(Locale locale) {
        if (locale == null) return false;
        if (LocaleSetup.locale == null) return true;
        return !LocaleSetup.locale.equals(locale);
    }


    public void restoreSavedLocale(Context context) {
        String l = getSavedLanguage();
        // A null or empty saved language leaves the locale untouched.
        if (!TextUtils.isEmpty(l)) {
            setLanguage(context, l);
        }
    }


    private Context updateResources(Context context, Locale locale) {
        LevelLogFacade.info("LocalizationManager", "updateResources() called with: context = [" + context + "], language = [" + locale + "]");
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        Locale.setDefault(locale);
        // From N_MR1, the locale list and its default are set, and a new configuration context is
        // returned while the passed context's resources stay as they were. Older versions update
        // res in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);

        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return context;
    }

    private void notifyLocaleChanged(Locale newLocale) {
        LevelLogFacade.info("LocalizationManager", "notifyLocaleChanged() called with: newLocale = [" + newLocale + "]");

        // Each listener gets both callbacks back to back, in the order the listeners were added.
        for (LocaleChangeListener listener : listeners) {
            listener.onLocaleChanged(newLocale);
            listener.onAfterLocaleChanged(newLocale);
        }
    }

    public void addLocaleListener(LocaleChangeListener listener) {
        // Null listeners and those already present by equals are ignored, so each listener is
        // called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocaleListener(LocaleChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    public static boolean isDefaultLanguage() {
        String saved = getSavedLanguage();
        // True only when the stored value is the empty string.
        return saved.equals("");
    }

    public static String getSavedLanguage() {
        return AppPrefs.getSharedPreferences().getUserSpecifiedLanguage();
    }


    private static void persistLanguage(Locale language) {
        LevelLogFacade.info("LocalizationManager", "persistLanguage() called with: newLocale = [" + language + "]");
        AppPrefs.getSharedPreferences().setUserSpecifiedLocale(language);

    }


    /**
     * 此方法通常在 Base Activity 的 attachBaseContext() 中调用, 将当前语言应用到给定的 context 上
     */
    public static Context applyLocaleToContext(@NonNull Context context) {
        Locale current_locale = LocaleSetup.locale;
        LevelLogFacade.info("LocalizationManager", "attachBaseContext() called with: context = [" + context + "] , current_locale = [" + current_locale + "]");
        // The check is strictly above N, so on API 24 itself, or with a null LocaleSetup.locale,
        // the context is returned unchanged.
        if (current_locale != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Locale.setDefault(current_locale);
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(current_locale);
            context = context.createConfigurationContext(configuration);
        }

        return context;
    }

}
