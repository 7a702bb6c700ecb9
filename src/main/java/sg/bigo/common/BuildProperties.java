/*
 * Loads the system partition's build.prop into a Properties table and serves lookups with
 * defaults.
 */
package sg.bigo.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    private static final String TAG = BuildProperties.class.getSimpleName();

    /**
     * The holder class defers creating the singleton, and reading the file, until getInstance is
     * first called.
     */
    static class Holder {
        static BuildProperties instance = new BuildProperties();
    }

    private final Properties properties;

    public static BuildProperties getInstance() {
        return Holder.instance;
    }

    /**
     * The constructor is public, so each direct call rereads the file instead of sharing the
     * singleton.
     */
    public BuildProperties() {
        properties = new Properties();
        FileInputStream in = null;
        try {
            File file = new File(Environment.getRootDirectory(), "build.prop");
            in = new FileInputStream(file);
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged, leaving the table empty so every lookup
            // returns its default.
            Log.e(TAG, "failed to create BuildProperties" + e);
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e1) {
                // ignored
            }
        }
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
