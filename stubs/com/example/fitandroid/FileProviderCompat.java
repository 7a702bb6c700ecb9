// Stand-in for the unserved com.example.fitandroid helper: the Uri under which a file is handed
// to another app.
package com.example.fitandroid;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileProviderCompat {

    private FileProviderCompat() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
