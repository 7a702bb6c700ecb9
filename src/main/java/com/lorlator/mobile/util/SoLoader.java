package com.lorlator.mobile.util;

import android.content.Context;

import com.lorlator.mobile.mediasdk.YYMedia;

/**
 * Loads the media engine's native libraries ahead of the first session.
 */
public final class SoLoader {

    private SoLoader() {
    }

    /**
     * True once every library loaded; a library that cannot be loaded gives false.
     */
    public static boolean loadLibraries(Context context) {
        try {
            YYMedia.loadLibraries(context);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger.e("SoLoader", "load media libraries failed", e);
            return false;
        }
    }
}
