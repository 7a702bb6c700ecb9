package sg.bigo.sdk.blivestat.base.event;

import sg.bigo.sdk.blivestat.info.HeadBaseStaticsInfo;

/**
 * Daily active report, sent with the current session id.
 */
public class BigoDailyReport extends HeadBaseStaticsInfo {
    public static final int URI = 2;

    @Override
    public int uri() {
        return URI;
    }
}
