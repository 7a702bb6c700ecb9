/*
 * A singleton that loads the native render libraries, prepares engine resources and drives native
 * render initialisation. It then relays surfaces, touches and data to the native proxy, and passes
 * results back to one weakly held callback. prepareResources copies assets on an IO task, while
 * init starts a named thread that blocks until that copy reports it has finished, so init only
 * gets past its wait once prepareResources has run. The surface fields are shared with
 * TextureListener and DetachReleaseListener, which update them from view callbacks.
 */
package sg.bigo.game.venus;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import sg.bigo.common.AppState;
import sg.bigo.common.FileUtils;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.common.NativeLibLoader;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entcommon.file.FileMigrator;
import sg.bigo.entframework.service.EntServiceDelegate;
import sg.bigo.game.report.GameLoadReporter;
import sg.bigo.game.storage.paths.StoragePath;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class VenusManager {
    public interface VenusCallback {
        void onInitResult(boolean ok, String extra);

        void onDataReceived(int type, String result);
    }

    /**
     * volatile, so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile VenusManager instance;

    private JNIProxy nativeProxy;
    /**
     * Held weakly, so the manager does not keep the registered callback alive; once the reference
     * is cleared, reports are silently dropped.
     */
    private WeakReference<VenusCallback> callbackRef;

    private boolean copySuccess = false;

    /**
     * Set by onCopyFinish and read by the init thread after it waits on copyLock.
     */
    private boolean copyDone = false;
    private final Object copyLock = new Object();

    Surface surface;
    SurfaceTexture surfaceTexture;
    Surface oldSurface; // kept for API level < 19, where textures are not reused
    SurfaceTexture oldSurfaceTexture;
    /**
     * Starts true, so setCallback reports no failure before init has reported anything;
     * reportInitResult overwrites it when asked to cache.
     */
    private boolean initOk = true;
    private boolean initCalled = false;
    /**
     * -1 means no start time; startNativeRender stamps it only while it is -1.
     */
    long initStartTime = -1;
    boolean firstStateReported = false;
    /**
     * Counts views using the cached texture; setTextureView reuses the texture only when the count
     * is 0 or below.
     */
    int inUseCount = 0;

    private JNIProxy.NativeCallback nativeCallback = new NativeCallbackHandler(this);

    private JNIProxy.LogCallback logCallback = new NativeLogForwarder(this);

    private TextureView.SurfaceTextureListener textureListener = new TextureListener(this);

    static {
        // Loads the libraries once when the class is initialised, ahead of the constructor; the
        // returned flag is ignored.
        preloadLibs();
    }

    private VenusManager() {
        // Lets JNIProxy load a list of libraries through the same loader; an exception stops the
        // remaining names and is only logged.
        JNIProxy.NativeLibLoader loader = libs -> {
            try {
                if (libs != null && libs.length > 0) {
                    for (String lib : libs) {
                        loadLibrary(lib);
                    }
                }
            } catch (Exception e) {
                Log.e("VenusProxy", "load so files e:" + e.getLocalizedMessage());
            }
        };
        VenusBridge.init(AppState.getAppContext(), VenusBridgeImp.getInstance());
        LinkdConnListener receiver = VenusBridge.getDispatcher();
        // The dispatcher may be null, in which case no link callback is registered.
        if (receiver != null) {
            EntServiceDelegate.getInstance().addLinkCallback(receiver);
        }
        // If loading through the custom loader fails with a link error, the libraries are loaded
        // again and the proxy is fetched without a loader. A second link error is reported and
        // rethrown, so construction fails.
        try {
            nativeProxy = JNIProxy.getInstance(loader);
            GameLoadReporter.reportLoadStart();
        } catch (UnsatisfiedLinkError e) {
            preloadLibs();
            try {
                nativeProxy = JNIProxy.getInstance();
                GameLoadReporter.reportLoadSuccess();
            } catch (UnsatisfiedLinkError e2) {
                GameLoadReporter.reportLoadFail();
                throw e2;
            }
        }
        // The callbacks are wired only after a proxy exists, whichever path produced it.
        nativeProxy.setCallback(nativeCallback);
        nativeProxy.setLogCallback(logCallback);
    }

    /**
     * Returns true only when every name loaded without an exception; the first exception stops the
     * loop.
     */
    private static boolean preloadLibs() {
        boolean result = false;
        try {
            String[] libArray = NativeLibraryNames.getLibraryNames();
            if (libArray != null && libArray.length > 0) {
                for (String lib : libArray) {
                    loadLibrary(lib);
                }
            }
            result = true;
        } catch (Exception e) {
            Log.e("VenusProxy", "preload so files e:" + e.getLocalizedMessage());
        }
        return result;
    }

    private static void loadLibrary(String lib) {
        NativeLibLoader.loadLibrary(lib);
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists, and the
     * second check stops two threads from building two managers.
     */
    public static VenusManager getInstance() {
        if (instance == null) {
            synchronized (VenusManager.class) {
                if (instance == null) {
                    instance = new VenusManager();
                }
            }
        }
        return instance;
    }

    public static void prepareResources(boolean force) {
        copyResourcesAsync(force, StoragePath.getAppName());
    }

    /**
     * Runs on the IO pool; with force false the copy is skipped and counted as success. Outside
     * debug or preview builds, it also migrates images from the old external directory to the
     * app's venus directory when the old one exists. Both the normal path and the error handler
     * end in onCopyFinish, which wakes the waiting init thread.
     */
    private static void copyResourcesAsync(boolean force, final String appName) {
        TaskExecutor.getInstance().execute(TaskType.IO, () -> {
            boolean ok = false;
            Context context = AppState.getAppContext();
            try {
                if (force) {
                    LogFacade.info("VenusProxy", "copy venus resource start @" + System.currentTimeMillis());
                    ok = VenusAssetInstaller.copyFromAssets(context.getAssets(),
                            getStorageDir(context).getPath(), getRootDirName());
                    LogFacade.info("VenusProxy", "copy venus resource finish @" + System.currentTimeMillis()
                            + " rst:" + ok);
                } else {
                    ok = true;
                }
                if (!BuildModeFlags.isDebugOrPreview()) {
                    String oldSource = StoragePath.getExternalImageDir(context);
                    String newSource = StoragePath.getVenusImageDir(context, appName);
                    if (FileUtils.existsPath(oldSource)) {
                        Log.i("VenusProxy", "(prepareSource)fix venus source result: "
                                + FileMigrator.migrate(oldSource, newSource));
                    }

                }
            } catch (IOException e) {
                Log.e("VenusProxy", "copy venus files e:" + e.getLocalizedMessage());
            }
            // ok keeps the copy result if the later migration throws IOException, so only a failed
            // or throwing copy reports false.
            getInstance().onCopyFinish(ok);
        }, e -> {
            LogFacade.error("VenusProxy", "copy venus resource, catch e:"
                    + e.getLocalizedMessage());
            getInstance().onCopyFinish(false);
        });
    }

    public static void init(Context context) {
        startInitThread(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTextureView(final TextureView tv) {
        if (tv == null) {
            return;
        }
        tv.setSurfaceTextureListener(textureListener);
        if (supportsTextureReuse()) {
            // The cached texture is reattached only when no view holds it and its Surface is still
            // valid. Otherwise both are cleared, so onSurfaceTextureAvailable adopts a fresh
            // texture.
            if (inUseCount <= 0 && surfaceTexture != null && surface != null && surface.isValid()) {
                LogFacade.info("VenusProxy", "reuse old SurfaceTexture texture:" + surfaceTexture);
                tv.setSurfaceTexture(surfaceTexture);
            } else {
                LogFacade.info("VenusProxy", "old SurfaceTexture is null"
                        + " or not valid, will use new one for view:" + tv + " inUse:" + inUseCount);
                surfaceTexture = null;
                surface = null;
            }
        } else {
            // Below KitKat textures are not reused, so the old pair is released when this view
            // detaches.
            tv.addOnAttachStateChangeListener(new DetachReleaseListener(this));
        }
        // Every touch is consumed by returning true, even when handleTouch produces no events.
        tv.setOnTouchListener((v, event) -> {
            getInstance().handleTouch(v, event);
            return true;
        });
    }

    public void setCallback(VenusCallback callback) {
        callbackRef = new WeakReference<>(callback);
        // If init has already failed and the failure is cached, the new callback is told at once;
        // passing false for cacheState leaves initOk unchanged.
        if (!isInitOk()) {
            reportInitResult(false, "", false);
        } else if (callback != null) {
            nativeProxy.setCallback(nativeCallback);
        }
    }

    public void resumeRender() {
        nativeProxy.resumeNativeRender();
    }

    public void pauseRender() {
        // While the start time is -1, NativeCallbackHandler skips reporting init cost.
        initStartTime = -1;
        nativeProxy.pauseNativeRender();
    }

    public void sendData(String request) {
        Log.d("VenusProxy", Strings.format("sendDataToRender[json=%s]", new Object[]{request}));
        nativeProxy.sendDataToRender(request);
    }

    public void sendInitData(String json) {
        Log.d("VenusProxy", Strings.format("sendInitDataToRender[json=%s]", new Object[]{json}));
        nativeProxy.sendInitDataToRender(json);
    }

    public void cleanup() {
        GameLoadReporter.reportFpsSummary(0, 0);
        nativeProxy.cleanNativeGameInfo();
    }

    private void onCopyFinish(boolean success) {
        LogFacade.info("VenusProxy", "onCopyFinish " + success);
        copySuccess = success;
        // Both flags are written before notifyAll, so the init thread re-checking copyDone under
        // copyLock finds it true and then reads the result.
        copyDone = true;
        synchronized (copyLock) {
            copyLock.notifyAll();
            Log.d("VenusProxy", "onCopyFinish notify all");
        }
    }

    private static void startInitThread(final Context context) {
        // Init runs on its own thread because initRenderEngine may block while it waits for the
        // copy.
        new Thread(() -> getInstance().initRender(context, getStorageDir(context).getPath()),
                "venus_init_thread").start();
    }

    public static File getStorageDir(@NonNull Context context) {
        String storageDir = StoragePath.getFilesDirPath();
        return new File(storageDir);
    }

    public static String getRootDirName() {
        return "venusroot";
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRender(final Context context, String assetPath) {
        synchronized (this) {
            // initCalled makes init run once per manager; later calls return even if the first
            // attempt failed.
            if (initCalled) {
                LogFacade.info("VenusProxy", "venus init called, will not call again");
                return;
            }
            initCalled = true;
        }
        // Native logs go to an xlog folder under the app's external files directory, which is
        // created if it is missing.
        String logDirPath = context.getExternalFilesDir(null) + "/xlog/";
        File logDir = new File(logDirPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        String rootDirPath = assetPath + File.separator + getRootDirName();
        LogFacade.info("VenusProxy", "start init render, root path:" + rootDirPath);

        boolean result = getInstance().initRenderEngine(rootDirPath, logDirPath);
        // A false return happens only when the copy failed, and only that case is reported here;
        // success arrives later through native state updates.
        if (!result) {
            getInstance().reportInitResult(false, "init failed", true);
        }
    }

    private boolean initRenderEngine(String rootDirPath, String logDirPath) {
        boolean result = false;
        // block until the resource copy task has finished
        synchronized (copyLock) {
            // The loop re-checks copyDone, so a spurious wakeup or an interrupt goes back to
            // waiting; the interrupt is swallowed.
            while (!copyDone) {
                try {
                    LogFacade.info("VenusProxy", "will wait copy finish");
                    copyLock.wait();
                    LogFacade.info("VenusProxy", "after wait copy finish");
                } catch (InterruptedException ignored) {
                }
            }
        }
        if (!copySuccess) {
            Log.e("VenusProxy", "copy venus file failed");
        } else {
            // Adds a trailing separator, so ".../venusroot" becomes ".../venusroot/".
            if (!rootDirPath.endsWith(File.separator)) {
                rootDirPath += File.separator;
            }
            Runnable initTimeoutRunnable = () -> {
                LogFacade.error("VenusProxy", "init venus timeout");
                reportInitResult(false, "init timeout", true);
            };
            // If initNative has not returned within 3000 ms, the main thread reports an init
            // timeout and caches the failure; removing the runnable afterwards cancels it.
            MainThreadUtils.postOnMainThreadDelayed(initTimeoutRunnable, 3000L);
            Context context = AppState.getAppContext();
            boolean useOldEGL = false;
            boolean supportsGLES30 = false;
            try {
                // API 20 and below take the older EGL path; reqGlEsVersion holds the major version
                // in its upper 16 bits, so 0x30000 means OpenGL ES 3.0.
                if (Build.VERSION.SDK_INT <= 20) {
                    useOldEGL = true;
                }
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000) {
                    supportsGLES30 = true;
                }
            } catch (Exception e) {
                LogFacade.error("VenusProxy", "check if support gles30 error:" + e.getLocalizedMessage());
            }

            Log.d("VenusProxy", "useEGL10:" + useOldEGL + " supportGLES30:" + supportsGLES30);

            nativeProxy.initNative(rootDirPath, logDirPath, useOldEGL, supportsGLES30);
            MainThreadUtils.removeFromMainThread(initTimeoutRunnable);
            startNativeRender();
            result = true;
        }
        return result;
    }

    /**
     * KitKat is API 19; from that level on, the cached texture is reused across views.
     */
    final boolean supportsTextureReuse() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void startNativeRender() {
        if (!copySuccess) {
            LogFacade.info("VenusProxy", "startNativeRender but file copy not finish, will do nothing");
            return;
        }
        // Only the first start is stamped; later calls keep the original time while it is not
        // reset, so the reported cost covers the first init.
        if (initStartTime == -1) {
            initStartTime = System.currentTimeMillis();
            Log.d("VenusProxy", "set init start time:" + initStartTime);
        } else {
            Log.d("VenusProxy", "already set init start time:" + initStartTime);
        }
        LogFacade.info("VenusProxy", "startNativeRender start");
        nativeProxy.startNativeRender();
        LogFacade.info("VenusProxy", "startNativeRender finish");
    }

    void setSurface(Surface surface) {
        nativeProxy.setSurfaceToRender(surface);
    }

    private boolean handleTouch(View v, MotionEvent e) {
        boolean result = false;
        VenusTouchEvent[] events = VenusTouchEvent.fromMotionEvent(e);
        // Returns true only when the motion event produced at least one touch event to send.
        if (events != null && events.length != 0) {
            nativeProxy.sendTouchToRender(events);
            result = true;
        }
        return result;
    }

    private synchronized boolean isInitOk() {
        return initOk;
    }

    /**
     * Synchronised with isInitOk, so initOk written from the timeout runnable, the init thread or
     * a native callback is seen consistently; with cacheState false it reports without changing
     * initOk.
     */
    synchronized final void reportInitResult(boolean ok, final String extra, boolean cacheState) {
        Log.d("VenusProxy", "onVenusInitResult() called with: success = [" + ok + "], json = [" + extra + "]");
        if (cacheState) {
            initOk = ok;
        }
        try {
            // Callback exceptions are logged and swallowed, so a receiver that throws cannot break
            // the thread doing the reporting.
            VenusCallback callback = callbackRef == null ? null : callbackRef.get();
            if (callback != null) {
                callback.onInitResult(ok, extra);
            }
        } catch (Exception e) {
            LogFacade.error("VenusProxy", "venus init result callback e:" + e.getLocalizedMessage());
        }
    }

    /**
     * Uses the same weak callback lookup as reportInitResult, but without synchronisation or
     * caching.
     */
    void reportNativeData(int type, String data) {
        try {
            VenusCallback callback = callbackRef == null ? null : callbackRef.get();
            if (callback != null) {
                callback.onDataReceived(type, data);
            }
        } catch (Exception e) {
            LogFacade.error("VenusProxy", "venus data callback e:" + e.getLocalizedMessage());
        }
    }
}
