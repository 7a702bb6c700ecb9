package sg.bigo.sdk.blivestat.base.event;

import sg.bigo.sdk.blivestat.info.HeadBaseStaticsInfo;

/**
 * Install or update report, sent once per app version.
 */
public class BigoInstall extends HeadBaseStaticsInfo {
    public static final int URI = 1;

    @Override
    public int uri() {
        return URI;
    }
}
