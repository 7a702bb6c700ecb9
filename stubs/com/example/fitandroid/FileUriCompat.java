// Stand-in for the unserved com.example.fitandroid helper: the Uri of a local file.
package com.example.fitandroid;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileUriCompat {

    private FileUriCompat() {
    }

    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
