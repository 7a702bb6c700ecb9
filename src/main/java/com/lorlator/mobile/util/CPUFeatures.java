package com.lorlator.mobile.util;

import android.content.Context;
import android.os.Build;

/**
 * The processor features the engine is told about: bit 0 ARMv7 with NEON, bit 1 ARM64, bit 2 x86.
 */
public final class CPUFeatures {

    static int features;

    private CPUFeatures() {
    }

    public static void init(Context context) {
        int found = 0;
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("armeabi-v7a".equals(abi)) {
                found |= 1;
            } else if ("arm64-v8a".equals(abi)) {
                found |= 2;
            } else if (abi.startsWith("x86")) {
                found |= 4;
            }
        }
        features = found;
    }

    public static int getFeatures() {
        return features;
    }
}
