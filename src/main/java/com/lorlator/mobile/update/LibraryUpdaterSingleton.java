package com.lorlator.mobile.update;

import android.content.Context;

/**
 * The one LibraryUpdater of the process, made on first use.
 */
public final class LibraryUpdaterSingleton {

    private static LibraryUpdater instance;

    private LibraryUpdaterSingleton() {
    }

    public static synchronized LibraryUpdater initAndGet(Context context) {
        if (instance == null) {
            instance = new LibraryUpdater(context.getApplicationContext());
        }
        return instance;
    }
}
