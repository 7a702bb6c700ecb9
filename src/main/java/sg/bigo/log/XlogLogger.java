package sg.bigo.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.tencent.mars.xlog.Xlog;

import java.io.File;

import sg.bigo.common.AppInfo;
import sg.bigo.common.AppState;
import sg.bigo.common.NativeLibLoader;
import sg.bigo.common.ProcessUtils;

/**
 * Writes through the native xlog library; every write is skipped and returns 0 until the native
 * probe has succeeded.
 */
class XlogLogger implements Logger {

    // Maps android.util.Log levels to xlog levels.
    private static final SparseIntArray levelMap = new SparseIntArray();
    private static volatile boolean enabled = true;
    private int level = Log.VERBOSE;

    private static volatile XlogLogger instance;
    private static volatile boolean available = false;
    private static volatile boolean initialized = false;
    private static final Object lock = new Object();

    static {
        // Android levels VERBOSE (2) to ERROR (6) map to xlog levels 0 to 4, e.g. INFO 4 becomes
        // 2.
        levelMap.put(2, 0);
        levelMap.put(3, 1);
        levelMap.put(4, 2);
        levelMap.put(5, 3);
        levelMap.put(6, 4);
    }

    private XlogLogger() {
    }

    static XlogLogger getInstance() {
        if (instance == null) {
            synchronized (XlogLogger.class) {
                if (instance == null) {
                    XlogLogger logger = new XlogLogger();
                    // Setup finishes before the instance is published, so other threads never see
                    // an unconfigured logger.
                    logger.setup();
                    instance = logger;
                }
            }
        }
        return instance;
    }

    private void setup() {
        // DEBUG only when AppState is not ready and debug mode is on; INFO in every other case.
        final int logLevel = AppState.isReady() || !AppState.isDebugMode() ? Log.INFO : Log.DEBUG;

        // Below API 21 an UnsatisfiedLinkError escapes getInstance; from 21 on it leads to one
        // retry.
        if (Build.VERSION.SDK_INT < 21) {
            configure(AppState.getAppContext(), logLevel);
        } else {
            try {
                configure(AppState.getAppContext(), logLevel);
            } catch (UnsatisfiedLinkError e) {
                try {
                    // Any failure during the retry is only written to Logcat, and the appender
                    // stays unopened.
                    com.getkeepsafe.relinker.ReLinker.force().loadLibrary(AppState.getAppContext(), "stlport_shared");
                    com.getkeepsafe.relinker.ReLinker.force().loadLibrary(AppState.getAppContext(), "marsxlog");
                    configure(AppState.getAppContext(), logLevel);
                } catch (Throwable tr2) {
                    Log.e("LogConfig", Log.getStackTraceString(tr2));
                }
            }
        }
    }

    private void configure(Context context, int logLevel) {
        if (context != null) {
            // Both libraries are loaded before any Xlog call, stlport_shared first.
            NativeLibLoader.loadLibrary("stlport_shared");
            NativeLibLoader.loadLibrary("marsxlog");

            enabled = true;
            String processName = ProcessUtils.getProcessName();
            String mainProcessName = getProcessName();
            String logDir = context.getFilesDir() + File.separator + "xlog";
            String cacheDir = context.getExternalFilesDir(null) + File.separator + "xlog";
            // A secondary process gets the text after its first colon appended, e.g. "app:push"
            // gives "<main>_push"; the main process uses the bare main name.
            String logPrefix = processName.indexOf(":") != -1 ? mainProcessName + "_" + processName.substring(processName.indexOf(":") + 1) : mainProcessName;
            int mode = 0;
            openAppender(logLevel, mode, logDir, cacheDir, logPrefix);
            setConsoleLogOpen(false);
            com.tencent.mars.xlog.Log.setLogImp(new Xlog());
        }
    }

    /**
     * The parameter shadows the static field, hence the qualified XlogLogger.enabled.
     */
    private void setConsoleLogOpen(boolean enabled) {
        if (XlogLogger.enabled && isNativeReady()) {
            Xlog.setConsoleLogOpen(enabled);
        }
    }

    private void openAppender(int logLevel, int mode, String internalDir, String externalDir, String namePrefix) {
        // Levels outside 2..6 have no levelMap entry. The rejection message goes to xlog only when
        // native is ready; otherwise nothing is logged.
        if (logLevel < 2 || logLevel > 6 || !XlogLogger.enabled || !isNativeReady()) {
            error("lorlator", "invalid log level->" + logLevel);
        } else {
            Log.i("lorlator", "set log level->" + logLevel);
            level = logLevel;
            int xlevel = levelMap.get(level);
            Xlog.appenderOpen(xlevel, mode, internalDir, externalDir, namePrefix);
        }
    }

    @Override
    public void flush() {
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.appenderFlush(true);
        }
    }

    @Override
    public int verbose(String tag, String msg) {
        // Returns 1 after handing the message to xlog, 0 when disabled or native is not ready.
        int result = 0;
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.v(tag, msg);
            result = 1;
        }
        return result;
    }

    @Override
    public int debug(String tag, String msg) {
        int result = 0;
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.d(tag, msg);
            result = 1;
        }
        return result;
    }

    @Override
    public int info(String tag, String msg) {
        int result = 0;
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.i(tag, msg);
            result = 1;
        }
        return result;
    }

    @Override
    public int warn(String tag, String msg) {
        int result = 0;
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.w(tag, msg);
            result = 1;
        }
        return result;
    }

    @Override
    public int error(String tag, String msg) {
        int result = 0;
        if (enabled && isNativeReady()) {
            com.tencent.mars.xlog.Log.e(tag, msg);
            result = 1;
        }
        return result;
    }

    // Probes the native xlog library once; on failure retries after loading it explicitly.
    private static boolean isNativeReady() {
        // initialized is set in finally, so the probe runs at most once; after a failed probe
        // every later call returns false.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Every level is called once as a probe; any Throwable, including
                        // UnsatisfiedLinkError, means native is not yet usable.
                        com.tencent.mars.xlog.Log.i("t", "t");
                        com.tencent.mars.xlog.Log.v("t", "t");
                        com.tencent.mars.xlog.Log.w("t", "t");
                        com.tencent.mars.xlog.Log.e("t", "t");
                        com.tencent.mars.xlog.Log.d("t", "t");
                        com.tencent.mars.xlog.Log.f("t", "t");
                        available = true;
                    } catch (Throwable tr) {
                        if (probeNative()) {
                            available = true;
                        }
                    } finally {
                        initialized = true;
                    }
                }
            }
        }
        return available;
    }

    /**
     * Loads both libraries and repeats the probe; any Throwable yields false.
     */
    private static boolean probeNative() {
        boolean result = false;
        try {
            NativeLibLoader.loadLibrary("stlport_shared");
            NativeLibLoader.loadLibrary("marsxlog");
            com.tencent.mars.xlog.Log.i("t", "t");
            com.tencent.mars.xlog.Log.v("t", "t");
            com.tencent.mars.xlog.Log.w("t", "t");
            com.tencent.mars.xlog.Log.e("t", "t");
            com.tencent.mars.xlog.Log.d("t", "t");
            com.tencent.mars.xlog.Log.f("t", "t");
            result = true;
        } catch (Throwable ignored) {
        }
        return result;
    }

    private static String getProcessName() {
        String processName = AppInfo.getName();
        // Null becomes empty so the log prefix concatenation never sees null.
        if (TextUtils.isEmpty(processName)) {
            processName = "";
        }
        return processName;
    }
}
