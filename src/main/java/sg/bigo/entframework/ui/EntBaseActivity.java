/*
 * Base activity that ties each screen's lifecycle to a shared background service connection, to
 * the event buses, to foreground tracking and to statistics reporting. onCreate either posts
 * onYYCreate at once, when the service is already bound, or connects and waits for
 * onYYServiceBound to call it. onYYCreate then replays any activity result held while the service
 * was unbound, and checks whether everything is ready. onAllReadyCallOnce runs once per instance
 * when the service is bound, the link is connected and the lifecycle is at least CREATED; this is
 * checked from onYYCreate, onStart and onLinkdConnected. Static counters shared by all instances
 * are raised in onStart and onResume and lowered in onStop and onPause, and they decide when the
 * service is enabled and when the app counts as foreground or visible.
 */
package sg.bigo.entframework.ui;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.core.base.BaseActivity;
import sg.bigo.core.component.wrapper.Wrapper;
import sg.bigo.core.mvp.presenter.BasePresenter;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entcommon.utils.ui.WindowStyle;
import sg.bigo.entframework.init.AppInitializeManager;
import sg.bigo.entframework.service.EntServiceDelegate;
import sg.bigo.entframework.service.YYServiceListener;
import sg.bigo.entframework.ui.host.ActivityHost;
import sg.bigo.entframework.user.UserStateInfo;
import sg.bigo.entframework.user.UserStateListener;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.utils.lifecycle.LifecycleHandler;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.network.util.foreground.ForegroundNotifier;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.svcapi.util.ThreadUtils;
import sg.bigo.thirdpartlib.FacebookManager;

/**
 * <h3>UI基类</h3>
 *
 * <h4>继承事件机制，主页面连接服务，状态回调，统计页面耗时等财能</h4>
 */
public abstract class EntBaseActivity<T extends BasePresenter>
        extends BaseActivity<T, Wrapper>
        implements EventBus.Subscriber, UserStateListener, YYServiceListener, LinkdConnListener {



    // save already run count
    private static int sRunningActivityCount = 0;
    // save already visible count
    private static int sVisibleActivityCount = 0;
    /**
     * Process-wide flag, so reportInstallAndDAU initialises the statistics context only once, for
     * whichever activity reaches onYYCreate first.
     */
    private static boolean isReportInstall = false;

    /**
     * Holds an activity result that arrived before the service was bound, until onYYCreate replays
     * it.
     */
    static class PendingResult {
        public int resultCode;
        public int requestCode;
        public Intent data;
    }

    /**
     * Delay before sCheckForegroundTask runs after the first activity starts: 300000 ms, or five
     * minutes.
     */
    private static final int CHECK_FOREGROUND_INTERVAL = 300000;
    /**
     * Shared by all instances, so onStop can remove the same task that onStart posted.
     */
    static Runnable sCheckForegroundTask = new CheckForegroundTask();
    public static final String TAG = "AppBaseActivity";

    /**
     * Set by finish or onDestroy; it stops the deferred onYYCreate calls from running once the
     * activity has ended.
     */
    private boolean isFinished = false;
    private boolean isRunning = false;
    private boolean resumed = false;

    /**
     * Runs on the main looper; onCreate uses it to post onYYCreate.
     */
    protected Handler mUIHandler = new LifecycleHandler(this, Looper.getMainLooper());

    protected InputMethodManager mInputMethodManager;

    /**
     * Events this activity subscribes to on the local bus in onStart; the list is empty by
     * default.
     */
    private String[] mLocalBusEvent = new String[]{};
    /**
     * Broadcast-bus events; the activity subscribes to them and unsubscribes from them only when
     * the list is non-empty.
     */
    private String[] mBroadcastBusEvent = new String[]{};

    private PendingResult mPendingResult;

    /**
     * Set when setEnabled reports failure; onStart and onYYCreate retry enabling the service until
     * it succeeds.
     */
    private static boolean sNeedResetForeground = false;

    /**
     * Guards cleanUp, which runs from both finish and onDestroy.
     */
    private boolean mHasCleaned;

    /*
     * 统计使用
     */
    private long mOnCreateTime;
    /**
     * make sure {@link #onAllReadyCallOnce()} only called once
     */
    private boolean mAllReadyCallOnceCalled = false;

    @Override
    public Wrapper getWrapper() {
        // Each call wraps this activity in a new ActivityHost.
        return new ActivityHost(this);
    }

    public static boolean isApplicationVisible() {
        // True only while at least one activity is between onResume and onPause.
        return sVisibleActivityCount > 0;
    }

    public boolean isFinishedOrFinishing() {
        return isFinished() || isFinishing();
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 前台显示判断
     */
    public boolean getResumed() {
        return this.resumed;
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(tag(), "onCreate");
        // Start time for getStayTime, taken on the uptime clock.
        mOnCreateTime = SystemClock.uptimeMillis();
        waitForFrescoInit();
        EntServiceDelegate.getInstance().addLinkCallback(this);
        // if YYService already bound, post onYYCreate directly
        if (EntServiceDelegate.getInstance().isBound()) {
            // Posted rather than called, so onYYCreate runs after onCreate returns. Posting at the
            // front of the queue runs it before other pending main-thread messages, and the
            // isFinished check skips it if the activity has already ended.
            mUIHandler.postAtFrontOfQueue(() -> {
                if (!isFinished()) {
                    onYYCreate();
                }
            });
        } else {
            // bind YYService
            EntServiceDelegate.getInstance().addServiceListener(this);
            // The listener is registered before connecting so that onYYServiceBound is not missed;
            // it removes itself on the first callback.
            EntServiceDelegate.getInstance().connect();
        }
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeTranslucent(getWindow());
        // Reports the enter event only when a subclass overrides enterEventId to return a
        // non-empty id.
        report(enterEventId(), getEnterStatParams());
        Log.d(tag(), "super.onCreate()");
    }

    /**
     * Fresco初始化
     */
    protected void waitForFrescoInit(){
        // Waits only when Fresco is not yet initialised.
        if (!AppInitializeManager.getInstance().isFrescoInitialized()) {
            AppInitializeManager.getInstance().waitForFresco();
        }
    }

    /**
     * True when the window does not already use a translucent status bar; onWindowFocusChanged
     * then sets light status icons.
     */
    public boolean shouldSetWindowTranslucentStatus() {
        return !WindowStyle.usesTranslucentStatus(this);
    }

    protected boolean windowTranslucentLight() {
        return true;
    }

    static void onForeground(boolean foreground) {
        ForegroundNotifier.getInstance().setForeground(foreground);
    }

    public boolean isForeground() {
        // Counts started activities rather than resumed ones, unlike isApplicationVisible.
        return sRunningActivityCount>0;
    }

    /**
     * get already run activities
     */
    public static int getRunningActivityCount() {
        return sRunningActivityCount;
    }

    private void judgeAllReady() {
        Log.d(tag(), "judgeAllReady");
        // All three conditions must hold. This is rechecked from onYYCreate, onStart and
        // onLinkdConnected because any one of them can be the last to become true.
        if (YYGlobals.isBound() && LinkdHelper.isConnected()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            allReady();
        }
    }

    private void allReady() {
        Log.d(tag(), "allReady");
        // The flag is never reset, so a later reconnection or re-login does not call
        // onAllReadyCallOnce again for this activity.
        if (!mAllReadyCallOnceCalled) {
            mAllReadyCallOnceCalled = true;
            onAllReadyCallOnce();
        }
    }

    /**
     * allReadyMethod,when user re-login don't resetCall
     * 子类需要根据情况重写
     */
    protected void onAllReadyCallOnce() {
        Log.d(tag(), "allReadyCallOnce");
    }

    @CallSuper
    protected void onYYCreate() {
        Log.d(tag(), "onYYCreate");
        if (sNeedResetForeground) {
            // Retries an earlier failed enable now that the service is bound, based on whether any
            // activity is started: with two started activities it enables the service, with none
            // it disables it.
            sNeedResetForeground = !EntServiceDelegate.getInstance().setEnabled(sRunningActivityCount > 0);
            if (!sNeedResetForeground) {
                onForeground(sRunningActivityCount > 0);
            }
        }
        // Replays a result that onActivityResult held back while the service was unbound; clearing
        // it ensures it is delivered only once.
        if (mPendingResult != null) {
            handleActivityResult(
                    mPendingResult.resultCode,
                    mPendingResult.requestCode,
                    mPendingResult.data
            );
            mPendingResult = null;
        }

        reportInstallAndDAU(AppState.getAppContext());

        EntServiceDelegate.getInstance().addLinkCallback(this);
        judgeAllReady();
    }

    @Override
    @CallSuper
    public void onYYServiceBound(boolean success) {
        Log.d(tag(), Strings.format("onYYServiceBound[success=%b]", success));
        EntServiceDelegate.getInstance().removeServiceListener(this);
        if (!success) {
            // A failed bind is fatal: the exception is thrown from the callback after the listener
            // has already been removed.
            throw new IllegalStateException("fail to bind YY service");
        } else {
            if (!isFinished()) {
                onYYCreate();
            }
        }
        // Runs after onYYCreate on success, and brings the service and foreground state in line
        // with the current started count.
        EntServiceDelegate.getInstance().setEnabled(sRunningActivityCount > 0);
        onForeground(sRunningActivityCount > 0);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        judgeAllReady();
        // 1: local bus, 2: broadcast bus. The broadcast bus keeps one subscription per
        // subscriber, so an empty list is not subscribed over one the activity made itself.
        registerEvents(1, mLocalBusEvent);
        if (mBroadcastBusEvent.length > 0) {
            registerEvents(2, mBroadcastBusEvent);
        }
        EntServiceDelegate.getInstance().onEntityAdded(this);
        Log.d(tag(), "onStart");
        // Enables the service when this is the first started activity or when a previous enable
        // failed; the foreground notices are sent only if enabling succeeds.
        if (sRunningActivityCount <= 0 || sNeedResetForeground) {
            sNeedResetForeground = !EntServiceDelegate.getInstance().setEnabled(true);
            if (!sNeedResetForeground) {
                onForeground(true);
                SdkContextHolder.getInstance().setAppForeground(true);
            }
            // Scheduled each time this branch runs; onStop removes it once the last activity
            // stops.
            ThreadUtils.getHandler().postDelayed(sCheckForegroundTask, CHECK_FOREGROUND_INTERVAL);
        }
        if (sRunningActivityCount <= 0) {
        }
        // Incremented after the checks above, so the first activity sees a count of zero.
        sRunningActivityCount++;
        isRunning = true;
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        Log.d(tag(), "onResume");
        resumed = true;
        /*
         * 页面统计
         */
        SdkContextHolder.getInstance().onPageResume(this.getClass().getSimpleName());
        HiidoSDK.getInstance().onResume(
                EntServiceDelegate.getInstance().getState(),
                this.getClass().getSimpleName());
        // Paired with the decrement in onPause; the balance between them decides
        // isApplicationVisible.
        sVisibleActivityCount++;
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        Log.d(tag(), "onPause");
        resumed = false;
        sVisibleActivityCount--;
        /*
         * 离开页面通知
         */
        SdkContextHolder.getInstance().setAppPaused();

        HiidoSDK.getInstance().onPause(
                this.getClass().getSimpleName(),
                HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    @CallSuper
    protected void onStop() {
        Log.d(tag(), "onStop");
        super.onStop();
        // Drops this activity's bus subscriptions, undoing the subscriptions made in onStart.
        unregisterEvents();
        EntServiceDelegate.getInstance().onEntityRemoved(this);
        isRunning = false;
        sRunningActivityCount--;
        // Only the last activity to stop disables the service and reports the app as in the
        // background. For example, when moving between two activities the next one starts before
        // the previous one stops, so the count stays above zero.
        if (sRunningActivityCount <= 0) {
            ThreadUtils.getHandler().removeCallbacks(sCheckForegroundTask);
            EntServiceDelegate.getInstance().setEnabled(false);
            /*
             * 设置"活动"状态
             */
            SdkContextHolder.getInstance().setAppForeground(false);
            onForeground(false);
        }

    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag(), "onDestroy");
        EntServiceDelegate.getInstance().removeLinkCallback(this);
        /*
         * release resource.
         */
        cleanUp();

        // The exit event is reported only for a non-empty exitEventId, and getExitStatParams is
        // read at destroy time.
        report(exitEventId(), getExitStatParams());
        isFinished = true;
    }

    @Override
    @CallSuper
    public void finish() {
        Log.d(tag(), "finish");
        // The subclass hook runs before cleanup and before the system finish call.
        handleBeforeFinish();
        cleanUp();
        // Set before super.finish so that deferred work such as the posted onYYCreate sees the
        // activity as finished.
        isFinished = true;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            // Only visible EntBaseFragment instances are offered the key. The first one that
            // returns true consumes it, and the activity's own handling is skipped.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof EntBaseFragment
                        && fragment.isVisible()
                        && ((EntBaseFragment) fragment).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *  call before call finish()
     *
     *  子类如果要自定响应back事件，请重写此方法
     */
    protected void handleBeforeFinish() {
    }

    /**
     * call after finish() or onDestroy()
     */
    @CallSuper
    protected void cleanUp() {
        /*子类可以在此回收空间*/
        if (!mHasCleaned) {
            // The flag makes cleanUp run its work only once, since finish and onDestroy both call
            // it.
            mHasCleaned = true;
            EntServiceDelegate.getInstance().removeServiceListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook receives every result, whether or not the service is bound.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (EntServiceDelegate.getInstance().isBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            // Only the latest pending result is kept, so a second result before binding replaces
            // the first. The two codes are written into each other's field and read back the same
            // way in onYYCreate, so handleActivityResult receives them in their original order.
            mPendingResult = new PendingResult();
            mPendingResult.resultCode = requestCode;
            mPendingResult.requestCode = resultCode;
            mPendingResult.data = data;
        }
    }

    /**
     * 子类可以根据情况重写
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Every fragment receives the result, including hidden ones. Null entries are skipped,
            // an exception from one fragment is only printed, and a null list ends dispatch.
            for(Fragment fragment:fragments) {
                if (fragment == null) {
                    continue;
                }
                try {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    LevelLogFacade.info(TAG, "ON RESULT CALLED");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类可以根据需求重写,相关权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 子类可以根据情况重写:被KickOff
     */
    public void onKickOff() {
        Log.d(tag(), "onKickOff");
    }

    @Override
    public void onLinkdConnStat(int constatValue) {
        // 0: disconnected, 2: connected
        if (constatValue == 0) {
            onLinkdDisConnected();
        } else if (constatValue == 2) {
            onLinkdConnected();
        }
    }

    @CallSuper
    public void onLinkdConnected() {
        // The link connection may be the last condition to arrive, so readiness is checked again
        // here.
        judgeAllReady();
    }

    public void onLinkdDisConnected() {
    }

    public boolean isLinkdConnected() {
        // Reads readiness from the delegate, not from the last value passed to onLinkdConnStat.
        return EntServiceDelegate.getInstance().isReady();
    }

    @Override
    public void onLinkdConnCookieChanged(int seqId, byte[] cookie) {
    }

    protected void registerEvents(String... events) {
        registerEvents(1, events);
    }

    protected void registerEvents(int busType, String... events) {
        // Bus type 2 is the broadcast bus and 1 is the local bus; any other value is ignored.
        if (busType == 2) {
            BusProvider.getBroadcastBus().subscribe(this, events);
        }
        else if (busType == 1) {
            BusProvider.getLocalBus().subscribe(this, events);
        }
    }

    protected void unregisterEvents() {
        unregisterEvents(1);
        if (mBroadcastBusEvent.length > 0) {
            unregisterEvents(2);
        }
    }

    protected void unregisterEvents(int busType) {
        if (busType == 2) {
            BusProvider.getBroadcastBus().unsubscribe(this);
        }
        else if (busType == 1) {
            BusProvider.getLocalBus().unsubscribe(this);
        }
    }

    @Override
    @CallSuper
    public void onBusEvent(String event, @Nullable Bundle data) {
        switch (event) {
            // 子类可根据事件做相应操作
        }
    }

    protected void onNormalLoginSuccess() {
    }

    protected void onLogoutSuccess() {
    }

    @Override
    @CallSuper
    public void onUserStateChanged(final int curUserState, final int preUserState, UserStateInfo userStateInfo) {
        // userStateInfo must not be null, since both its toString and its kickoff flag are read.
        Log.d(tag(), String.format("onUserStateChanged[curUserState=%d, preUserState=%d, userStateInfo=%s]",
                curUserState, preUserState, userStateInfo.toString()));
        // 2: authorized, 4: kicked off, 1: unauthorized
        if (curUserState == 2) {
            onNormalLoginSuccess();
        } else if (curUserState == 4) {
            onKickOff();
        } else if (curUserState == 1
                && !userStateInfo.kickoff) {
            // A logout caused by a kick-off is not treated as a logout here; the kicked-off state
            // itself triggers onKickOff.
            onLogoutSuccess();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && shouldSetWindowTranslucentStatus()) {
            StatusBarHelper.setLightStatus(this);
        }
    }

    protected String tag() {
        return TAG;
    }

    // proxy that swallows exceptions thrown by window manager calls
    @Override
    public WindowManager getWindowManager() {
        WindowManager wm = super.getWindowManager();
        try {
            // A new dynamic proxy is built on every call. It implements the interfaces declared by
            // the window manager's class and routes each call through invokeMethodNoThrow.
            Object o = Proxy.newProxyInstance(wm.getClass().getClassLoader(), wm.getClass().getInterfaces(), (proxy, method, args) -> invokeMethodNoThrow(method, wm, args));
            Log.d(TAG, "return window manager proxy");
            return (WindowManager) o;
        } catch (Exception e) {
            Log.e(TAG, "create window manager proxy e:" + e.getLocalizedMessage());
        }
        // If the proxy cannot be built, the window manager is returned without a wrapper.
        return wm;
    }

    private static Object invokeMethodNoThrow(Method method, Object receiver, Object... args) {
        Object result = null;
        if (method != null) {
            try {
                // Reflection wraps any exception thrown by the target, so catching Throwable
                // covers those as well as access failures.
                result = method.invoke(receiver, args);
            } catch (Throwable e) {
                Class ret = method.getReturnType();
                // On failure a fallback value is chosen by return type: 0 for numeric and char
                // types, TRUE for boolean, an empty string for String, and null for anything else,
                // including void.
                if (ret.equals(int.class)
                        || ret.equals(float.class)
                        || ret.equals(short.class)
                        || ret.equals(double.class)
                        || ret.equals(long.class)
                        || ret.equals(byte.class)
                        || ret.equals(char.class)) {
                    result = 0;
                } else if (ret.equals(boolean.class)) {
                    result = Boolean.TRUE;
                } else if (ret.equals(String.class)) {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * 子类重写实现对应需求
     */
    public void showProgress() {
    }
    public void hideProgress() {
    }
    public boolean checkNetworkStatOrAlert() {
        return true;
    }
    public void hideAlert() {
    }

    /**
     * show keyboard
     */
    public void showKeyboard(View view) {
        if (view != null) {
            if (mInputMethodManager == null) {
                // Fetched on first use and kept in the field.
                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (mInputMethodManager != null) {
                try {
                    mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } catch (RuntimeException e) {
                    // Only a dead-system cause, or a dead-object cause before API 24, is logged
                    // and swallowed; any other runtime exception is rethrown.
                    Throwable cause = e.getCause();
                    boolean isDeadError;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        isDeadError = cause != null && cause instanceof DeadSystemException;
                    } else {
                        isDeadError = cause != null && cause instanceof DeadObjectException;
                    }
                    if (isDeadError) {
                        Log.e(TAG, e.getMessage());
                    } else {
                        throw e;
                    }
                }
            }

        }
    }

    public void hideKeyboard() {
        // Does nothing when no view in this window has focus, since the window token comes from
        // the focused view.
        View view = getCurrentFocus();
        if (view != null) {
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            try {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (RuntimeException e) {
                Throwable cause = e.getCause();
                boolean isDeadError;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isDeadError = cause != null && cause instanceof DeadSystemException;
                } else {
                    isDeadError = cause != null && cause instanceof DeadObjectException;
                }
                if (isDeadError) {
                    Log.e(TAG, e.getMessage());
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * 子类设置统计参数
     */
    public Map<String, String> getEnterStatParams() {
        // Null here means the report goes out with an empty parameter map.
        return null;
    }

    /**
     * 子类设置统计事件Id
     */
    public String enterEventId() {
        // Null makes report skip the enter event; a subclass returns an id to turn it on.
        return null;
    }

    /**
     * 统计参数等子类重写
     */
    public Map<String, String> getExitStatParams() {
        return null;
    }

    public String exitEventId() {
        return null;
    }

    /**
     * 页面持续时间
     */
    public long getStayTime() {
        // Milliseconds since onCreate on the uptime clock, which excludes deep sleep; for example,
        // created at 10000 and called at 25000 gives 15000.
        return SystemClock.uptimeMillis() - mOnCreateTime;
    }

    public void reportInstallAndDAU(Context context) {
        // Static flag, so only the first call in the process initialises the statistics context.
        if(!isReportInstall) {
            isReportInstall = true;
            SdkContextHolder.getInstance().init(context);
        }
    }

    public void report(String eventID, Map<String, String> events) {
        reportGeneralEventDefer(eventID, events);
    }

    /**
     * 统计主函数
     */
    public void reportGeneralEventDefer(final String eventId, final Map<String, String> events) {
        //为null 过滤
        if (!TextUtils.isEmpty(eventId)) {
            Log.i(tag(), "reportGeneralEventDefer id : " + eventId + " events : " + events);
            // Copies the map so that later changes by the caller do not reach the background task;
            // a null map becomes an empty one.
            final Map<String, String> deferEvents = events == null ? new HashMap<>() : new HashMap<>(events);
            // Handed to a work thread, so the report does not run on the calling thread.
            TaskExecutor.getInstance().execute(TaskType.WORK,
                    new ReportEventTask(this, eventId, deferEvents));
        }
    }

}
