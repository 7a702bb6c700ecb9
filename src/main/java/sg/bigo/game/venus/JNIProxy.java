/*
 * Bridges Java and a native render and Lua engine through one shared instance. Native code reports
 * events through postEventFromNative, which queues them on one of two handler threads: app tasks
 * and native logs go to the task thread, and everything else goes to the event thread. Every
 * Java-to-native call except nativeInit is posted to the event thread, so these calls run one
 * after another in the order they were posted. Native init results set the success flags and the
 * game state, and each state change queues a pass over the deferred InitTask list. The expected
 * order is initNative, startNativeRender, setSurfaceToRender, then sendInitDataToRender; a
 * surface, init data or resume request that arrives too early is held as an InitTask until a state
 * update finds it ready.
 */
package sg.bigo.game.venus;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * 负责与native层建立JNI桥梁的类
 */
public class JNIProxy {
    /**
     * Negative arg1 values on MSG_SEND_JSON mark native errors: this code makes handleMessage
     * treat init as failed, and any other negative code is buffered as an error report.
     */
    static final int ERROR_RENDER_INIT_ERROR = -1000;
    /**
     * Not matched by its own case; like every negative code other than ERROR_RENDER_INIT_ERROR, it
     * takes the default branch that collects error segments.
     */
    static final int ERROR_LUA_ERROR = -100;

    private static final String TAG = "JNIProxy";
    private static volatile JNIProxy sInstance;
    private static final String NATIVE_LOG_TAG = "[NATIVE]";
    private static final String JSON_TAG = "[JSON]";
    private static final String ERROR_TAG = "[ERROR]";
    private static final String MSG_TAG = "[MSG-HANDLE]";
    private static final String INIT_TAG = "[INIT]";
    // 游戏状态
    static final int STATE_NATIVE_INIT = 0;
    /**
     * States are ordered NOT_INIT(-1) < NATIVE_INIT(0) < SURFACE_SET(1) < INIT_SEND(2), so checks
     * such as getCurState() >= STATE_SURFACE_SET also accept any later state.
     */
    static final int STATE_SURFACE_SET = 1;
    static final int STATE_INIT_SEND = 2;
    static final int STATE_NOT_INIT = -1;

    // native通知msg
    private static final int MSG_SEND_JSON = 5;   /** lua -> app */
    private static final int MSG_INIT_FINISH = 6; /** native init finish, set surface */
    private static final int MSG_SURFACE_UPDATED = 7; /** ready for send init data */
    private static final int MSG_LOG = 8; /** native log */
    private static final int MSG_DO_TASK = 9; /** app task */
    /**
     * Internal message sent by doStateUpdateCallback, with arg1 1 for a successful native init and
     * 0 otherwise; it triggers runWaitingInitTasks.
     */
    private static final int MSG_DO_STATE_UPDATE_CALLBACK = 100; /** state update */
    /**
     * Handles native events on mEventThread and also runs every Java-to-native call posted by the
     * methods below.
     */
    private MessageHandler mEventHandler;
    private HandlerThread mEventThread = new HandlerThread("EventThread");
    private MessageHandler mTaskHandler;
    private HandlerThread mTaskThread;
    /**
     * handleMessage drops every message while this is 0, and nothing in this class assigns it.
     */
    private long mNativeService = 0;

    /**
     * Held weakly, so callers must keep their own strong reference or callbacks stop once the
     * object is collected.
     */
    private WeakReference<NativeCallback> mCallback;
    private WeakReference<LogCallback> mLog;

    /**
     * Set by initNative and cleared by release; it gates the start, resume, pause and stop
     * requests.
     */
    private boolean mIsInited = false;

    /**
     * True once native has reported init finish or failure; stopNativeRender clears it, which
     * makes later surface and init-data requests queue again.
     */
    private boolean mIsNativedInited = false;
    /**
     * Result text passed to onStateUpdate; it is empty when init fails.
     */
    private String mNativedInitedRst = "";
    private boolean mIsNativedSuccess = false;

    /**
     * Deferred actions, run in runWaitingInitTasks. Callers add to it under the JNIProxy monitor,
     * and the event thread iterates it under the same monitor.
     */
    private List<InitTask> mNativeInitFinishCallbacks =
        Collections.synchronizedList(new ArrayList<InitTask>());

    private int mCurGameState = STATE_NOT_INIT;

    /**
     * Used only by the constructor, to reload the libraries named by NativeLibraryNames before a
     * second nativeCreate attempt.
     */
    public interface NativeLibLoader {
        public void loadLibrary(String[] libs);
    }

    /**
     * All three methods are called on the event thread; an exception thrown by any of them is
     * caught and logged, not rethrown.
     */
    public interface NativeCallback {
        void onStateUpdate(boolean nativeInitSuccess, String nativeInitRst);

        void onData(int opId, String data);

        void onError(int type, String err);
    }

    /**
     * When registered, it replaces android.util.Log for every message from this class, always with
     * the tag TAG.
     */
    public interface LogCallback {
        void logError(String tag, String msg);

        void logWarn(String tag, String msg);

        void logInfo(String tag, String msg);

        void logDebug(String tag, String msg);
    }

    /**
     * isReady is checked on each state update; onFinish gets the native init success flag, and the
     * task is removed once it has run.
     */
    interface InitTask {
        public boolean isReady();

        public void onFinish(boolean inited);
    }

    /**
     * There are two instances, one per handler thread, and each has its own pendingErrors. That
     * list is touched only on its own looper thread, which is why clearPending is posted rather
     * than called directly.
     */
    private static class MessageHandler extends Handler {
        private final JNIProxy proxy;
        private List<String> pendingErrors = new ArrayList<>();

        MessageHandler(JNIProxy proxy, Looper looper) {
            super(looper);
            this.proxy = proxy;
        }

        void clearPending() {
            pendingErrors.clear();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            if (proxy.mNativeService == 0) {
                proxy.logw(MSG_TAG + " went away with unhandled events");
                return;
            }
            if (msg == null) {
                proxy.logw(MSG_TAG + " msg is null ??");
                return;
            }
            try {
                // What arg1 means depends on msg.what: an op id or error code for MSG_SEND_JSON, a
                // log level for MSG_LOG, an op id for MSG_DO_TASK, and a success flag for
                // MSG_DO_STATE_UPDATE_CALLBACK.
                int hashCode = msg.arg1;
                String str_data = (String) msg.obj;
                switch (msg.what) {
                    case MSG_SEND_JSON:
                        proxy.logd(JSON_TAG + " lua --> app:(" + hashCode + ") " + str_data);
                        if (hashCode < 0) {
                            // native侧error信息
                            proxy.loge(ERROR_TAG + " error:" + str_data);
                            switch (hashCode) {
                            case ERROR_RENDER_INIT_ERROR:
                                proxy.loge(ERROR_TAG + " get render init fail msg from native");
                                // Marks init as finished but failed, with an empty result string.
                                proxy.onNativeInitFail("");
                                break;
                            default:
                                proxy.loge(ERROR_TAG + " get lua runtime or logic error from native");
                                // 错误信息分段到达，收到结束标记后一次性回调
                                NativeCallback callback = proxy.getNativeCallback();
                                // For example, the segments "a", "b" and then one containing the
                                // end marker produce onError(code, "a\nb\n"). The marker segment
                                // is not appended, and the buffer is cleared even when no callback
                                // is registered.
                                if (str_data.contains("__error_end__")) {
                                    if (callback != null) {
                                        try {
                                            StringBuilder rst = new StringBuilder();
                                            for (String s : pendingErrors) {
                                                rst.append(s).append("\n");
                                            }
                                            callback.onError(hashCode,
                                                             rst.toString());
                                        } catch (Exception e) {
                                            proxy.loge(ERROR_TAG + " call onError e:" + e.getLocalizedMessage());
                                        }
                                    }
                                    pendingErrors.clear();
                                } else {
                                    pendingErrors.add(str_data);
                                }
                                break;
                            }
                        } else { // 标准通知数据
                            // A non-negative arg1 is an op id, and the payload is passed on as-is.
                            final NativeCallback callback = proxy.getNativeCallback();
                            if (null != callback) {
                                try {
                                    callback.onData(hashCode, str_data);
                                } catch (Exception e) {
                                    proxy.loge(JSON_TAG + "call onData e:" + e.getLocalizedMessage());
                                }
                            }
                        }
                        break;
                    case MSG_LOG:
                        if (!TextUtils.isEmpty(str_data)) {
                            // The levels are 0 for error, 1 for warn and 2 for info; any other
                            // value is logged as debug.
                            if (hashCode == 0) {// error
                                proxy.loge(NATIVE_LOG_TAG + " " + str_data);
                            } else if (hashCode == 1) { // warn
                                proxy.logw(NATIVE_LOG_TAG + " " + str_data);
                            } else if (hashCode == 2) {
                                proxy.logi(NATIVE_LOG_TAG + " " + str_data);
                            } else {
                                proxy.logd(NATIVE_LOG_TAG + " " + str_data);
                            }
                        } else {
                            proxy.loge(NATIVE_LOG_TAG + " native log, but data is null");
                        }
                        break;
                    case MSG_DO_TASK:
                        try {
                            proxy.logi("[app-task] get do task msg, opid:" + hashCode + " json:" + str_data);
                            // Runs on the task thread, because handleMessageAsync sends
                            // MSG_DO_TASK there.
                            VenusBridge.handleTask(hashCode, str_data);
                        } catch (Exception e) {
                            proxy.loge(JSON_TAG + "doTask e:" + e.getLocalizedMessage());
                        }
                        break;
                    case MSG_INIT_FINISH:
                        proxy.logi(INIT_TAG + " get init finish msg from native, data:" + str_data);
                        // Runs on the event thread without holding the JNIProxy monitor.
                        proxy.onNativeInitFinish(str_data);
                        break;
                    case MSG_SURFACE_UPDATED:
                        proxy.logi(INIT_TAG + " get surface updated msg from native");
                        // Native has taken the surface, so requests waiting for STATE_SURFACE_SET
                        // can run on the next state-update pass.
                        proxy.updateState(STATE_SURFACE_SET);
                        break;
                    case MSG_DO_STATE_UPDATE_CALLBACK:
                        proxy.logi(INIT_TAG + " get state update msg");
                        runWaitingInitTasks(msg.arg1 == 1);
                        break;
                    default:
                        proxy.logw(MSG_TAG + " unknown msg , ignore");
                        break;
                }
            } catch (Exception e) {
                proxy.loge(e.getLocalizedMessage());
            }
        }

        /**
         * Holds the proxy monitor so no caller can add tasks or change state during the pass. A
         * task that is not ready stays queued until a later updateState posts another pass.
         */
        private void runWaitingInitTasks(boolean succeed) {
            synchronized (proxy) {
                if (proxy.mNativeInitFinishCallbacks != null && proxy.mNativeInitFinishCallbacks.size() != 0) {
                    proxy.logi(INIT_TAG + " will call waiting-init tasks");
                    ListIterator<InitTask> iter = proxy.mNativeInitFinishCallbacks.listIterator();
                    while (iter.hasNext()) {
                        InitTask task = iter.next();
                        if (task.isReady()) {
                            task.onFinish(succeed);
                            iter.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * private constructor
     */
    private JNIProxy(NativeLibLoader loader) {
        // Both threads and handlers are created before nativeCreate, so any event native posts
        // after that already has a handler to land on.
        mEventThread.start();
        mEventHandler = new MessageHandler(this, mEventThread.getLooper());

        mTaskThread = new HandlerThread("ProtoThread");
        mTaskThread.start();
        mTaskHandler = new MessageHandler(this, mTaskThread.getLooper());

        // nativeCreate失败时，若调用方提供了loader，则重新加载so后再试一次
        try {
            /** create native shadow object */
            nativeCreate(new WeakReference<>(this));
        } catch (java.lang.UnsatisfiedLinkError e) {
            // Without a loader there is no retry, and the original link error propagates to
            // getInstance.
            if (loader == null) {
                throw e;
            }
            try {
                loader.loadLibrary(NativeLibraryNames.getLibraryNames()); // 重新加载
                /** create native shadow object */
                nativeCreate(new WeakReference<>(this));
            } catch (Exception ne) { // 再次加载也失败，抛出原异常
                // An UnsatisfiedLinkError from the second nativeCreate is an Error rather than an
                // Exception, so it escapes this catch on its own; only an Exception lands here,
                // and then the first error e is rethrown.
                Log.e(TAG, "retry load so and run e:" + e.getLocalizedMessage());
                throw e;
            }
        }
    }

    public static JNIProxy getInstance() {
        return getInstance(null);
    }

    /**
     * Uses double-checked locking on the volatile sInstance. The loader matters only on the call
     * that builds the instance, and after release has cleared sInstance the next call builds a
     * fresh proxy.
     */
    public static JNIProxy getInstance(NativeLibLoader loader) {
        if (sInstance == null) {
            synchronized (JNIProxy.class) {
                if (sInstance == null) {
                    sInstance = new JNIProxy(loader);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化native层数据，只执行一次
     */
    synchronized void initNative(String root, String dispatch, boolean isDebug, boolean isEncrypt) {
        // nativeInit runs synchronously on the caller thread, unlike the other native calls. It
        // runs only once until release resets mIsInited.
        if (mIsInited) {
            logd(INIT_TAG + " native init already");
        } else {
            logi(INIT_TAG + " native int start @" + System.currentTimeMillis());
            nativeInit(root, dispatch, isDebug, isEncrypt);
            logi(INIT_TAG + " native int finish @" + System.currentTimeMillis());
            mIsInited = true;
        }
    }

    /** Register callback for Native */
    public synchronized void setCallback(NativeCallback callback) {
        // If native init has already finished, the stored result is replayed through
        // onStateUpdate, so a callback registered late still learns the outcome.
        if (callback == null) {
            mCallback = null;
        } else {
            mCallback = new WeakReference<>(callback);
            if (mIsNativedInited) { // native已初始化完成，立即回调
                logi(INIT_TAG + " native init had finished, will call callback now");
                doCallbackAsync();
            }
        }
    }

    /** Register log callback for Native */
    synchronized void setLogCallback(LogCallback callback) {
        if (callback == null) {
            mLog = null;
        } else {
            mLog = new WeakReference<>(callback);
        }
    }

    /**
     * 启动render线程
     */
    synchronized void startNativeRender() {
        // This is ignored without any log when initNative has not run yet.
        if (mIsInited) {
            startRenderAsync();
        }
    }

    private void startRenderAsync() {
        // Runs on the event thread, renames that looper thread and raises its priority above the
        // default before calling nativeStartRender.
        mEventHandler.post(() -> {
            try {
                logi(INIT_TAG + " native start render start @" + System.currentTimeMillis());
                android.os.Process.setThreadPriority(-1);
                Thread.currentThread().setName("NativeRenderThread");
                nativeStartRender();
                logi(INIT_TAG + " native start render finish @" + System.currentTimeMillis());
            } catch (Exception e) {
                loge(INIT_TAG + " startRenderAsync error:" + e.getLocalizedMessage());
            }
        });
    }


    synchronized void resumeNativeRender() {
        // Unlike pause and stop, a resume that comes before a successful init is queued as an
        // InitTask instead of being dropped.
        if (mIsInited && mIsNativedSuccess) {
            resumeRenderAsync();
        } else {
            mNativeInitFinishCallbacks.add(new ResumeRenderCallback(this));
        }
    }

    final void resumeRenderAsync() {
        mEventHandler.post(() -> {
            try {
                logi(INIT_TAG + " native resume render start @" + System.currentTimeMillis());
                nativeResumeRender();
                logi(INIT_TAG + " native resume render finish @" + System.currentTimeMillis());
            } catch (Exception e) {
                loge(INIT_TAG + " resumeRenderAsync error:" + e.getLocalizedMessage());
            }
        });
    }

    synchronized void pauseNativeRender() {
        // Dropped without queuing when init has not succeeded.
        if (mIsInited && mIsNativedSuccess) {
            pauseRenderAsync();
        }
    }

    private void pauseRenderAsync() {
        mEventHandler.post(() -> {
            try {
                logi(INIT_TAG + " native pause render start @" + System.currentTimeMillis());
                nativePauseRender();
                logi(INIT_TAG + " native pause render finish @" + System.currentTimeMillis());
            } catch (Exception e) {
                loge(INIT_TAG + " pauseRenderAsync error:" + e.getLocalizedMessage());
            }
        });
    }

    synchronized void stopNativeRender() {
        if (mIsInited && mIsNativedSuccess) {
            stopRenderAsync();
            // mIsNativedSuccess stays as it is, so only the native-finished flag is reset, and
            // later surface or init-data requests go back to the queue.
            mIsNativedInited = false;
        }
    }

    private void stopRenderAsync() {
        mEventHandler.post(() -> {
            try {
                logi(INIT_TAG + " native stop render start @" + System.currentTimeMillis());
                nativeStopRender();
                logi(INIT_TAG + " native stop render finish @" + System.currentTimeMillis());
            } catch (Exception e) {
                loge(INIT_TAG + " stopRenderAsync error:" + e.getLocalizedMessage());
            }
        });
    }

    /**
     * set surface|texture to render
     *
     * @param surface
     */
    synchronized void setSurfaceToRender(Surface surface) {
        // Needs native init to have finished. After a failure the request is dropped with a
        // warning; before the finish report it is queued as a SurfaceSetCallback.
        if (mIsNativedInited && getCurState() >= STATE_NATIVE_INIT) { // native init 已结束
            if (!mIsNativedSuccess) {
                logw(INIT_TAG + " native init failed, will not call set surface");
                return;
            }
            setSurfaceAsync(surface);
        } else {
            mNativeInitFinishCallbacks.add(new SurfaceSetCallback(this, surface));
        }
    }

    final void setSurfaceAsync(Surface surface) {
        mEventHandler.post(() -> {
            try {
                logi(INIT_TAG + " native set surface start @" + System.currentTimeMillis());
                nativeSetSurface(surface);
                logi(INIT_TAG + " native set surface finish @" + System.currentTimeMillis());
            } catch (Exception e) {
                loge(INIT_TAG + " setSurfaceAsync error:" + e.getLocalizedMessage());
            }
        });
    }


    /** 可以开始发送任意数据给lua js，包括初始化数据 */
    synchronized void sendInitDataToRender(final String json) {
        // Needs the surface to be set as well. Before that, the json is queued as an
        // InitDataSendCallback and not lost.
        if (mIsNativedInited && getCurState() >= STATE_SURFACE_SET) { // native init 已结束且surface已设置
            if (!mIsNativedSuccess) {
                logw(INIT_TAG + " native init failed, will not call send init data");
                return;
            }
            logi(INIT_TAG + " native send init json start @" + System.currentTimeMillis());
            sendDataToRender(json);
            logi(INIT_TAG + " native send init json finish @" + System.currentTimeMillis());
        } else {
            mNativeInitFinishCallbacks.add(new InitDataSendCallback(this, json));
        }
    }

    synchronized void sendDataToRender(final String json) {
        try {
            // Unlike sendInitDataToRender, this drops the data instead of queuing it when init
            // failed or the surface is not set yet.
            if (!mIsNativedSuccess) {
                logw(JSON_TAG + " native init failed, will not call send data");
                return;
            }
            if (getCurState() < STATE_SURFACE_SET) {
                logw(JSON_TAG + " surface not set, will not call send data");
                return;
            }
            logd(JSON_TAG + " app --> lua:" + json);
            // Posting keeps nativeOnData in order with the surface and render calls that were
            // posted earlier to the same thread.
            mEventHandler.post(() -> {
                try {
                    logd(JSON_TAG + " native onData start");
                    nativeOnData(json);
                    logd(JSON_TAG + " native onData end");
                } catch (Exception e) {
                    loge(JSON_TAG + " onData error:" + e.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            loge(JSON_TAG + " onData error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 通过taskCallback通知task结果
     *
     * @param opid
     */
    synchronized void onAppTaskFinish(int opid, boolean result, String json) {
        try {
            // Task results are dropped, not queued, when native init did not succeed.
            if (!mIsNativedSuccess) {
                logw(JSON_TAG + " [app-task] native init failed, will not call on app task finish, opId:" + opid);
                return;
            }
            logd(JSON_TAG + " [app-task] on app task finish:" + opid + " rst:" + result);
            mEventHandler.post(() -> {
                try {
                    logd(JSON_TAG + " [app-task] native taskCallback start");
                    nativeTaskCallback(opid, result, json);
                    logd(JSON_TAG + " [app-task] native taskCallback end");
                } catch (Exception e) {
                    loge(JSON_TAG + " [app-task] nativeTaskCallback error:" + e.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            loge(JSON_TAG + " [app-task] nativeTaskCallback error:" + e.getLocalizedMessage());
        }
    }

    // 清理游戏状态
    synchronized void cleanNativeGameInfo() {
        // The deferred queue is cleared here, but pendingErrors is cleared through a post, because
        // only the event thread touches that list.
        mNativeInitFinishCallbacks.clear();
        mEventHandler.post(mEventHandler::clearPending);
        if (mIsNativedInited && mIsNativedSuccess) {
            // Rolls the game state back to at most SURFACE_SET, for example from INIT_SEND(2) to
            // SURFACE_SET(1), while NATIVE_INIT(0) stays at 0. Each updateState still posts a
            // state-update pass, which now finds the queue empty.
            if (getCurState() >= STATE_SURFACE_SET) {
                updateState(STATE_SURFACE_SET);
            } else {
                updateState(STATE_NATIVE_INIT);
            }
        }
    }

    synchronized void sendTouchToRender(final VenusTouchEvent[] evts) {
        try {
            // Touch input is gated only on init success, not on the surface state.
            if (!mIsNativedSuccess) {
                logw(JSON_TAG + " native init failed, will not call on app task finish");
                return;
            }
            mEventHandler.post(() -> {
                try {
                    nativeOnTouch(evts);
                } catch (Exception e) {
                    loge("onTouch error:" + e.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            loge("onTouch error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 释放资源：停止render并释放native侧对象
     */
    public synchronized void release() {
        try {
            // sInstance is cleared first so that a later getInstance builds a new proxy.
            mIsInited = false;
            sInstance = null;
            if (mIsNativedSuccess) {
                stopNativeRender();
                // Posted before quitSafely, which lets messages already due run before the looper
                // exits, so nativeRelease still gets to run on the event thread.
                mEventHandler.post(() -> {
                    try {
                        nativeRelease();
                    } catch (Exception e) {
                        loge("release error:" + e.getLocalizedMessage());
                    }
                });
            }
            mEventThread.quitSafely();
            mTaskThread.quitSafely();
        } catch (Exception e) {
            loge("release error:" + e.getLocalizedMessage());
        }
    }

    private synchronized NativeCallback getNativeCallback() {
        return mCallback == null ? null : mCallback.get();
    }

    /**
     * The flags are set before the posts. The onStateUpdate runnable is posted before the
     * state-update message, so the callback fires before any waiting InitTask runs.
     */
    private void onNativeInitFinish(String result) {
        logi(INIT_TAG + " onNativeInit success, json:" + result);
        mIsNativedInited = true;
        mIsNativedSuccess = true;
        mNativedInitedRst = result;
        doCallbackAsync();
        updateState(STATE_NATIVE_INIT);
    }

    private void onNativeInitFail(String result) {
        logi(INIT_TAG + " onNativeInit fail");
        mIsNativedInited = true;
        mIsNativedSuccess = false;
        mNativedInitedRst = result;
        doCallbackAsync();
        // Falls back to NOT_INIT, but waiting tasks still receive onFinish(false) if their isReady
        // returns true.
        updateState(STATE_NOT_INIT);
    }


    private void doCallbackAsync() {
        mEventHandler.post(() -> {
            // The callback and the flags are read when the runnable runs, not when it is posted,
            // so a later state change can affect what is reported.
            NativeCallback callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                try {
                    callback.onStateUpdate(mIsNativedSuccess, mNativedInitedRst);
                } catch (Exception e) {
                    loge(INIT_TAG + " call onStateUpdate " + mIsNativedSuccess + " e:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Carries the success flag in arg1 for runWaitingInitTasks.
     */
    private void doStateUpdateCallback() {
        int arg = 0;
        if (mIsNativedSuccess) {
            arg = 1;
        }
        final Message message = mEventHandler.obtainMessage(MSG_DO_STATE_UPDATE_CALLBACK, arg, 0);
        message.sendToTarget();
    }

    private synchronized LogCallback getLogCallback() {
        return mLog == null ? null : mLog.get();
    }

    /**
     * Each log call briefly takes the JNIProxy monitor through getLogCallback.
     */
    private void logd(String tag) {
        final LogCallback callback = getLogCallback();
        if (callback != null) {
            callback.logDebug(TAG, tag);
        } else {
            Log.d(TAG, tag);
        }
    }

    final void logi(String tag) {
        final LogCallback callback = getLogCallback();
        if (callback != null) {
            callback.logInfo(TAG, tag);
        } else {
            Log.i(TAG, tag);
        }
    }

    final void logw(String tag) {
        final LogCallback callback = getLogCallback();
        if (callback != null) {
            callback.logWarn(TAG, tag);
        } else {
            Log.w(TAG, tag);
        }
    }

    private void loge(String tag) {
        final LogCallback callback = getLogCallback();
        if (callback != null) {
            callback.logError(TAG, tag);
        } else {
            Log.e(TAG, tag);
        }
    }

    /**
     * A pass over the waiting tasks is queued on every call, even when the state does not change.
     */
    final synchronized void updateState(int newState) {
        mCurGameState = newState;
        doStateUpdateCallback();
    }

    final synchronized int getCurState() {
        return mCurGameState;
    }

    // called from native code
    private boolean handleMessageAsync(int what, int hashCode, int type, Object obj) {
        Log.d(TAG, "handleMessageSync for " + what);
        // Logs and app tasks go to the task thread, which keeps them off the event thread's queue
        // of native calls; this method always returns true.
        if (what == MSG_DO_TASK || what == MSG_LOG) {
            // task和log交给task线程处理
            mTaskHandler.obtainMessage(what, hashCode, type, obj).sendToTarget();
        } else {
            mEventHandler.obtainMessage(what, hashCode, type, obj).sendToTarget();
        }
        return true;
    }

    // called from native code
    private static boolean postEventFromNative(Object ref, int what, int hashCode, int type, Object obj) {
        boolean succeed = true;
        Log.d(TAG, MSG_TAG + " postEventFromNative msgid:" + what);
        // ref is the WeakReference that was given to nativeCreate. A null ref falls back to
        // getInstance(), which builds a proxy if none exists, and false is returned only when the
        // referenced proxy has been collected.
        if (ref != null) {
            JNIProxy proxy = ((WeakReference<JNIProxy>) ref).get();
            if (proxy == null) {
                Log.d(TAG, MSG_TAG + " postEventFromNative lost msgid:" + what
                           + " (jobject released)");
                succeed = false;
                return succeed;
            }
            proxy.handleMessageAsync(what, hashCode, type, obj);
        } else {
            succeed = getInstance() != null && getInstance().handleMessageAsync(what, hashCode, type, obj);
        }
        return succeed;
    }

    private native void nativeCreate(Object jproxy);

    private native void nativeInit(
            String root, String dispatch, boolean isDebug, boolean isEncrypt);

    private native void nativeStartRender();

    private native void nativeResumeRender();

    private native void  nativePauseRender();

    private native void nativeStopRender();

    private native void nativeSetSurface(Surface surface); // call after init success

    /** send data, call after set surface */
    private native void nativeOnData(String json);

    /**
     * 通知task执行结果，opId为任务id，result表示执行结果，json为任务结果
     */
    private native void nativeTaskCallback(int opId, boolean result, String json);

    /**
     * Called only from release, on the event thread.
     */
    private native void nativeRelease();

    private native void nativeOnTouch(final VenusTouchEvent[] evts);
}
