package sg.bigo.framework.crash;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import sg.bigo.common.FileUtils;
import sg.bigo.crashreporter.config.CrashBuffer;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.crashreporter.config.ReportMode;
import sg.bigo.crashreporter.info.CrashInfo;
import sg.bigo.crashreporter.info.JavaCrashInfo;

/**
 * Writes a report of every uncaught exception into the cache dir as
 * java_log_ver&lt;version&gt;_uid0_&lt;yyyyMMdd_HHmmss&gt;.txt, then lets the previous default handler
 * run. LogSender uploads such files at the next start, filling in the version and uid.
 */
public final class CrashReporter {
    private static Context context;
    private static long appVersion;
    private static CrashBuffer logBuffer;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    /**
     * Does nothing when the builder turned reporting off.
     */
    public static void install(CrashConfig config) {
        if (!ReportMode.enabled) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                JavaCrashInfo info = new JavaCrashInfo();
                info.thread = thread;
                info.exception = throwable;
                info.extras = extras(0, throwable);
                writeReport(context, info);
            } catch (Throwable ignored) {
                // the report must not hide the crash
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * The app's extra values for a crash of the given type, or none.
     */
    public static Map<String, String> extras(int type, Throwable throwable) {
        CrashConfig.ExtraInfoProvider provider = CrashConfig.getInstance().getProvider();
        return provider == null ? null : provider.buildExtras(type, throwable);
    }

    /**
     * Writes the record's keys, one "key=value" per line, followed by the app's log buffer. Returns
     * the file, or null when it could not be written.
     */
    public static File writeReport(Context ctx, CrashInfo info) {
        Context target = ctx != null ? ctx : context;
        if (target == null || target.getCacheDir() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : info.toMap().entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        CrashBuffer buffer = logBuffer;
        byte[] log = buffer == null || buffer.getSize() <= 0 ? null : buffer.getData();
        if (log != null && log.length > 0) {
            sb.append("log=\n").append(new String(log)).append('\n');
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(target.getCacheDir(), "java_log_ver" + appVersion + "_uid0_" + time + ".txt");
        return FileUtils.writeStringToFile(file, sb.toString()) ? file : null;
    }

    public static final class Builder {
        private final Application application;
        private long version;
        private CrashBuffer buffer;

        Builder(Application application) {
            this.application = application;
        }

        /**
         * A value for one of CrashConfig's keys; the first one put for a key is kept.
         */
        public Builder put(String key, Object value) {
            CrashConfig.getInstance().put(key, value);
            return this;
        }

        public Builder setAppVersion(long appVersion) {
            this.version = appVersion;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            ReportMode.enabled = enabled;
            return this;
        }

        public Builder setLogLevel(int level) {
            ReportMode.mode = level;
            return this;
        }

        public Builder setHttpClient(OkHttpClient client) {
            CrashConfig.getInstance().setHttpClient(client);
            return this;
        }

        public Builder setExtraDataProvider(CrashConfig.ExtraInfoProvider provider) {
            CrashConfig.getInstance().setProvider(provider);
            return this;
        }

        /**
         * The app's recent log lines, attached to every report.
         */
        public Builder setLogBuffer(CrashBuffer logBuffer) {
            this.buffer = logBuffer;
            return this;
        }

        public CrashConfig build() {
            context = application;
            appVersion = version;
            logBuffer = buffer;
            CrashConfig.getInstance().setTimestamp(System.currentTimeMillis());
            return CrashConfig.getInstance();
        }
    }
}
