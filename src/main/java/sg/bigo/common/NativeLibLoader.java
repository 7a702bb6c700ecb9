package sg.bigo.common;

import android.util.Log;

public final class NativeLibLoader {

    /**
     * Loads lib{name}.so. A library that can't be loaded is logged and its UnsatisfiedLinkError
     * passed on to the caller.
     */
    public static void loadLibrary(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Log.e("NativeLibLoader", "failed to load " + name, e);
            throw e;
        }
    }
}
