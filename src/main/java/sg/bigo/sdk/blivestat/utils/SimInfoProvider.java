/*
 * A process-wide singleton that turns the telephony state of the SDK's held context into a list of
 * SIM entries. getSimInfos takes a fresh reading on each call. Each SimInfo is an immutable
 * snapshot of the SIM state, slot index and both operator codes at that moment.
 */
package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.SdkContextHolder;

/**
 * Reads the SIM state of the device's default slot from the TelephonyManager.
 */
public class SimInfoProvider {
    private static final SimInfoProvider INSTANCE = new SimInfoProvider();

    public static SimInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * One entry for slot 0 when a SIM is present, none when it is absent or there is no
     * telephony service.
     */
    public List<SimInfo> getSimInfos() {
        List<SimInfo> list = new ArrayList<>();
        // With no context held yet, the provider behaves as if there were no telephony service and
        // returns an empty list.
        Context context = SdkContextHolder.getInstance().getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            // The slot index is fixed at 0. States other than absent, such as locked or not ready,
            // still produce an entry.
            list.add(new SimInfo(tm.getSimState(), 0, tm.getSimOperator(), tm.getNetworkOperator()));
        }
        return list;
    }

    public static class SimInfo {
        private final int simState;
        private final int slotIdx;
        private final String simOperator;
        private final String networkOperator;

        SimInfo(int simState, int slotIdx, String simOperator, String networkOperator) {
            this.simState = simState;
            this.slotIdx = slotIdx;
            this.simOperator = simOperator;
            this.networkOperator = networkOperator;
        }

        public int getSimState() {
            return simState;
        }

        public int getSlotIdx() {
            return slotIdx;
        }

        public String getSimOperator() {
            return simOperator;
        }

        public String getNetworkOperator() {
            return networkOperator;
        }
    }
}
