/*
 * Reads telephony and locale attributes from a Context: SIM operator, network country and UI
 * language. Each falls back to a fixed value when a step yields null.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

/**
 * Utility for obtaining phone attributes
 * 获取手机属性的工具
 */

public class PhoneInfoUtils {

  public static String getSimOperator(Context context) {
    String sim = "";
    // A null context or a missing telephony service shows up here as a NullPointerException, which
    // is caught and printed so the empty string is returned.
    try {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      sim = tm.getSimOperator();
    } catch (NullPointerException e) {
      ThrowableExtension.printStackTrace(e);
    }

    return sim;
  }

  /**
   * get country code according to network
   */
  public static String getNetworkCountryIso(Context ctx) {
    if (ctx == null)
      return null;

    TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager == null)
      return null;

    String countryIso = telephonyManager.getNetworkCountryIso();
    // A null or empty ISO gives null. Otherwise the code is upper-cased with Locale.US, for
    // example "sg" to "SG", so the result does not depend on the default locale's case rules.
    if (!TextUtils.isEmpty(countryIso)) {
      return countryIso.toUpperCase(Locale.US);
    }

    return null;
  }

  public static String getLanguageCode(Context context) {
    if (context == null) {
      // Every fallback is the language of Locale.US, "en".
      return Locale.US.getLanguage();
    }
    Resources resources = context.getResources();
    if (resources == null) {
      return Locale.US.getLanguage();
    }

    Locale locale = resources.getConfiguration().locale;
    if (locale != null) {
      return locale.getLanguage();
    }
    return Locale.US.getLanguage();
  }

}
