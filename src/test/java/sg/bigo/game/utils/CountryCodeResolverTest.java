/*
 * Checks the order in which CountryCodeResolver picks a country: the SIM's country first, then the
 * network's, then the default locale's, upper-cased in each case. The default locale is set to
 * en-IN for the test and put back afterwards.
 */
package sg.bigo.game.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeResolverTest {

    @Test
    public void countryCodeComesFromSimThenNetworkThenLocale() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("en", "IN"));
        try {
            shadowOf(telephony).setSimCountryIso("sg");
            shadowOf(telephony).setNetworkCountryIso("my");
            assertEquals("SG", CountryCodeResolver.getCountryCode(context));

            // An empty SIM country counts as absent, so the network's "my" is used instead.
            shadowOf(telephony).setSimCountryIso("");
            assertEquals("MY", CountryCodeResolver.getCountryCode(context));

            // A numeric network value is not taken as a country, so the answer falls through to
            // the locale's "IN".
            shadowOf(telephony).setNetworkCountryIso("310");
            assertEquals("IN", CountryCodeResolver.getCountryCode(context));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
