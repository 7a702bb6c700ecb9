package sg.bigo.sdk.network.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * A file of the network service under the app's files folder.
     */
    public static File getDataFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
