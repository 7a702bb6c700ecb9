package sg.bigo.svcapi;

import java.util.Map;

/**
 * Request and connection timeouts in milliseconds. Slow networks (2G, 3G or unknown) get one step
 * more; the server can replace the values with updateConfig.
 */
public final class TimeoutConfig {

    /**
     * Network type codes as AdIdStore.getNetworkType gives them.
     */
    private static final int NET_WIFI = 3;
    private static final int NET_4G = 4;

    private static volatile int baseTimeout = 10000;
    private static volatile int stepTimeout = 5000;
    private static volatile int connTimeout = 10000;
    private static volatile int readTimeout = 10000;
    private static volatile int netType;

    private TimeoutConfig() {
    }

    /**
     * Takes the values present under "baseTimeout", "stepTimeout", "connTimeout" and
     * "readTimeout"; missing keys and a null map leave the values as they are.
     */
    public static void updateConfig(Map config) {
        if (config == null) {
            return;
        }
        baseTimeout = intValue(config.get("baseTimeout"), baseTimeout);
        stepTimeout = intValue(config.get("stepTimeout"), stepTimeout);
        connTimeout = intValue(config.get("connTimeout"), connTimeout);
        readTimeout = intValue(config.get("readTimeout"), readTimeout);
    }

    public static void onNetworkChanged(int type) {
        netType = type;
    }

    public static int getBaseTimeout() {
        return baseTimeout;
    }

    public static int getStepTimeout() {
        return stepTimeout;
    }

    public static int getConnTimeout() {
        return connTimeout + slowStep();
    }

    public static int getReadTimeout() {
        return readTimeout + slowStep();
    }

    /**
     * The time to wait for a response; a resent request waits one step longer.
     */
    public static int getDynamicTimeout(boolean resend) {
        return baseTimeout + slowStep() + (resend ? stepTimeout : 0);
    }

    private static int slowStep() {
        return netType == NET_WIFI || netType == NET_4G ? 0 : stepTimeout;
    }

    private static int intValue(Object value, int fallback) {
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }
}
