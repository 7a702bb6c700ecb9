/*
 * Reads locale details from a context's resources. It falls back to "en" for the language, and to
 * the US country, when the context or its resources are null. getAppLanguage returns the
 * app_language string resource rather than the system locale. getCountry reads the configuration's
 * locale and logs which path it took.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import sg.bigo.entframework.R;
import sg.bigo.log.LevelLogFacade;

public class LocaleUtils {
    private static Locale defaultLocale = Locale.US;
    private static String defaultLanguage = "en";
    public static String getAppLanguage(Context context) {
        if (null == context) {
            LevelLogFacade.debug("LocaleUtils", "context == null");
            return defaultLanguage;
        }
        Resources mResources = context.getResources();
        if(null == mResources){
            LevelLogFacade.debug("LocaleUtils", "resources == null");
            return defaultLanguage;
        }
        // The language comes from a string resource, so it follows whichever resource set the
        // current configuration selects.
        return mResources.getString(R.string.app_language);
    }

    /**
     * Synchronized on the class; a null configuration locale also falls back to the US country
     * code.
     */
    public synchronized static String getCountry(Context context) {
        if (context == null) {
            LevelLogFacade.info("LocaleUtils","context == null");
            return defaultLocale.getCountry();
        }
        Resources mResources = context.getResources();
        if (mResources == null) {
            LevelLogFacade.info("LocaleUtils","resources == null");
            return defaultLocale.getCountry();
        }

        Locale locale = mResources.getConfiguration().locale;
        if (locale != null) {
            LevelLogFacade.info("LocaleUtils","locale.getCountry()=" + locale.getCountry());
            return locale.getCountry();
        } else {
            LevelLogFacade.info("LocaleUtils","locale = null =" + defaultLocale.getCountry());
            return defaultLocale.getCountry();
        }
    }
}
