package sg.bigo.sdk.blivestat.util;

import sg.bigo.sdk.blivestat.base.generalstat.AbstractCommonStats;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;

/**
 * The current uid as stat records carry it.
 */
public class UidHelper {

    /**
     * The provider's uid as an unsigned decimal string, "0" without a provider.
     */
    public static String getUid() {
        return String.valueOf(StatsInfoFiller.getProviderCode() & 0xFFFFFFFFL);
    }

    public static void fillStats(AbstractCommonStats out) {
        out.uid = StatsInfoFiller.getProviderCode();
    }
}
