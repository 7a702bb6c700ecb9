package com.lorlator.mobile.update;

import android.content.Context;

/**
 * Loads the engine's native libraries by name.
 */
public class LibraryUpdater {

    final Context context;

    LibraryUpdater(Context context) {
        this.context = context;
    }

    public void load(String name) {
        System.loadLibrary(name);
    }
}
