/*
 * Brings a context's resources and the application's resources back to the locale held in
 * LocaleSetup. fixLocales compares the first locale of each configuration with that locale. On a
 * mismatch it sets the default locale and rewrites the configuration in place. wrapContext instead
 * returns a new context through LocalizationManager.
 */
package sg.bigo.game.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Locale;

import sg.bigo.game.env.LocaleSetup;
import sg.bigo.log.LevelLogFacade;

public class LocalizationContextDelegate {

    /**
     * The saved state is not used; activities and the application go through the same fixLocales
     * path.
     */
    public static void fixLocalesForActivity(Context activity, @Nullable Bundle savedInstanceState) {
        fixLocales(activity);
    }

    public static void fixLocalesForApplication(Context application) {
        fixLocales(application);
    }

    public static void fixLocales(Context context) {
        if (context == null) {
            return;
        }
        // Below Android N nothing is checked, since Configuration.getLocales exists only from N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // nothing need to do
            return;
        }

        Locale currentLocale = LocaleSetup.locale;

        Resources resources = context.getResources();
        Configuration activityConfiguration = resources.getConfiguration();

        if (currentLocale != null) {
            if (!activityConfiguration.getLocales().get(0).equals(currentLocale)) {
                LevelLogFacade.debug("LocalizationContextDelegate", "Need to fix Activity's locales , current is " + activityConfiguration.getLocales().get(0) + " , and what we want is " + currentLocale);
                Locale.setDefault(currentLocale);
                // Only language and country are copied into the new locale, so a script or variant
                // in the wanted locale is not applied.
                Configuration fixed = new Configuration(activityConfiguration);
                fixed.setLocale(new Locale(currentLocale.getLanguage(), currentLocale.getCountry()));
                resources.updateConfiguration(fixed, null);
            }
        }


        // The application's resources are checked separately because they can hold a different
        // configuration from the given context's.
        Resources appRes = context.getApplicationContext().getResources();
        Configuration cf = appRes.getConfiguration();

        if (currentLocale != null) {
            if (!cf.getLocales().get(0).equals(currentLocale)) {
                LevelLogFacade.debug("LocalizationContextDelegate", "Need to fix Application's locales , current is " + cf.getLocales().get(0) + " , and what we want is " + currentLocale);
                Locale.setDefault(currentLocale);
                Configuration fixed = new Configuration(cf);
                fixed.setLocale(new Locale(currentLocale.getLanguage(), currentLocale.getCountry()));
                appRes.updateConfiguration(fixed, null);
            }
        }


    }


    public static void updateConfiguration(Context context, Configuration configuration) {
        if (context != null) {
            // Does nothing for a null context; unlike fixLocales, this applies the given
            // configuration as is on every API level.
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    public static Context wrapContext(Context context) {
        return LocalizationManager.applyLocaleToContext(context);
    }
}
