// Stand-in for the hiido statistics SDK (com.yy.hiidostatis, not served): the page and login reports
// go to a statistics server that is not here, so they are dropped.
package com.yy.hiidostatis.api;

public class HiidoSDK {

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public static HiidoSDK getInstance() {
        return INSTANCE;
    }

    public void onResume(long uid, String pageName) {
    }

    public void onPause(String pageName, PageActionReportOption option) {
    }

    public void reportLogin(long uid) {
    }
}
