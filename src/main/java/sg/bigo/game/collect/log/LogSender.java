/*
 * Supplies the log framework's LogConfig values: uid, app id, upload URL, session cookie and the
 * tail of the newest log file. In debug or verbose builds the uid and cookie come live from the
 * bound service. Otherwise they come from a cached SessionConfig that is rebuilt while the value
 * is missing. getBufferData, getBufferSize and dump each reread the log file on every call.
 */
package sg.bigo.game.collect.log;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.AppState;
import sg.bigo.common.FileUtils;
import sg.bigo.framework.log.LogConfig;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.config.AppConfig;
import sg.bigo.log.LevelLogFacade;

public class LogSender implements LogConfig {
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Lazily built session snapshot shared by getUid and getCookie; either method may replace it.
     */
    private SessionConfig config;

    private LogSender() {
    }

    public static LogSender getInstance() {
        return SenderHolder.INSTANCE;
    }

    @Override
    public int getUid() {
        int uid = 0;
        if (AppConfig.debugMode || AppConfig.verbose) {
            // If the service is unbound, the error is logged and 0 is returned.
            try {
                uid = YYServiceHelper.getServiceCode();
            } catch (YYServiceUnboundException e) {
                LevelLogFacade.error("LogSender", e.getMessage());
            }
        } else {
            // Rebuilding whenever the stored uid is 0 means every call retries until the session
            // holds a nonzero uid; getCookie does the same while the cookie is null.
            if (null == config || config.getUid() == 0) {
                config = new SessionConfig(AppState.getAppContext());
            }
            uid = config.getUid();
        }
        return uid;
    }

    @Override
    public int getAppId() {
        return YYGlobals.appId;
    }

    @Override
    public String getUrl() {
        return "http://crash.example:8000/logs/upload_log.php?";
    }

    @Override
    public byte[] getCookie() {
        byte[] cookie = null;
        if (AppConfig.debugMode || AppConfig.verbose) {
            try {
                cookie = YYServiceHelper.getServiceData();
            } catch (YYServiceUnboundException e) {
                LevelLogFacade.error("LogSender", e.getMessage());
            }
        } else {
            if (null == config || config.getCookie() == null) {
                config = new SessionConfig(AppState.getAppContext());
            }

            cookie = config.getCookie();
        }
        return cookie;
    }

    @Override
    public boolean isRelease() {
        return BuildModeFlags.debugMode;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public synchronized void onCrashTimeFound(Context context, long crashTime) {
        AppPrefs.getSharedPreferences().setLastJniCrashTime(crashTime);
    }

    /**
     * The last 64 KB of the newest log file, the lines a crash report carries; empty without logs.
     */
    public byte[] getBufferData() {
        File[] logs = new File(AppState.getAppContext().getExternalFilesDir(null), "xlog").listFiles();
        File newest = null;
        if (logs != null) {
            for (File log : logs) {
                // Keeps the regular file with the latest modification time; directories are
                // skipped, and on a tie the file listed first wins.
                if (log.isFile() && (newest == null || log.lastModified() > newest.lastModified())) {
                    newest = log;
                }
            }
        }
        if (newest == null) {
            return new byte[0];
        }
        try (RandomAccessFile file = new RandomAccessFile(newest, "r")) {
            // Example: a 100,000-byte file gives start 34,464, and the last 65,536 bytes are read;
            // a 1,000-byte file gives start 0, and all of it is read.
            long start = Math.max(0, file.length() - BUFFER_SIZE);
            byte[] data = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(data);
            return data;
        } catch (Exception e) {
            LevelLogFacade.error("LogSender", "read log buffer failed: " + e.getMessage());
            return new byte[0];
        }
    }

    public int getBufferSize() {
        // Reads the whole tail again just to measure it, so the size can differ from a later
        // getBufferData call if the file grows in between.
        return getBufferData().length;
    }

    /**
     * Saves the log buffer beside the crash reports as jni_log_&lt;yyyyMMdd_HHmmss&gt;.txt, uploaded
     * with them at the next start.
     */
    public void dump(Context context, long time) {
        // Locale.US keeps the digits ASCII on any device locale; the bytes are decoded with the
        // platform default charset.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
        FileUtils.writeStringToFile(new File(context.getCacheDir(), "jni_log_" + stamp + ".txt"), new String(getBufferData()));
    }

    /**
     * Holder idiom: the nested class, and with it the single instance, is initialised on the first
     * getInstance call.
     */
    private static class SenderHolder {
        static LogSender INSTANCE = new LogSender();
    }
}
