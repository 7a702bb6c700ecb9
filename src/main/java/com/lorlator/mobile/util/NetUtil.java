package com.lorlator.mobile.util;

/**
 * The last network type found by DeviceTypeHelper.getNetworkType, handed to the engine with each
 * net type change.
 */
public final class NetUtil {

    private static volatile int netState = 0;

    private NetUtil() {
    }

    public static void setNetState(int state) {
        netState = state;
    }

    public static int getNetState() {
        return netState;
    }

    public static void reset() {
        netState = 0;
    }
}
