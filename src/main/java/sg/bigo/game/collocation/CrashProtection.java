/*
 * Applies a fixed set of reflection-based runtime patches, each gated on a range of Android API
 * levels. applyAll checks each CrashFix's isApplicable and applies those that pass, in list order.
 * Two patches replace framework service objects with dynamic proxies that forward calls through
 * invokeOrDefault. One wraps the main thread handler's callback, and one forces a class to load.
 */
package sg.bigo.game.collocation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import sg.bigo.common.AppState;
import sg.bigo.common.ReflectUtils;

public class CrashProtection {

    /**
     * Filled only by the static block below, and its order is the order applyAll uses.
     */
    private static final ArrayList<CrashFix> FIXES = new ArrayList<>();
    /**
     * Written by WindowSessionFix when installing its proxy fails; holds the exception message,
     * which can be null.
     */
    public static String lastError = "";

    static {
        FIXES.add(new InputMethodFix());
        FIXES.add(new WindowSessionFix());
        FIXES.add(new ActivityThreadFix());
        FIXES.add(new AsyncTaskFix());
    }

    private interface CrashFix {

        boolean isApplicable();

        void apply();
    }

    /**
     * Applicability depends only on Build.VERSION.SDK_INT. On API 19 all four CrashFix entries
     * apply; on API 27 only ActivityThreadFix does.
     */
    public static void applyAll() {

        for (CrashFix fix : FIXES) {
            if (fix.isApplicable()) {
                fix.apply();
            }
        }
    }

    /**
     * Case-sensitive substring match; null or empty keywords, or a null or empty str, give false.
     * Example: model GT-S7580L matches keyword GT-S7580, and SM-N9005 matches SM-N900.
     */
    static boolean containsAnyKeyword(String str, String[] keywords) {
        if (keywords == null || keywords.length == 0 || TextUtils.isEmpty(str)) {
            return false;
        }
        for (String keyword : keywords) {
            if (str.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls method on the real object. When the call throws, returns zero for numeric and char
     * returns, true for boolean, an empty string for String, and null for anything else, including
     * void and boxed types. A null method also gives null. Proxies pass null args for no-argument
     * calls, which Method.invoke accepts.
     */
    static Object invokeOrDefault(Method method, Object proxy, Object... args) {
        Object value = null;
        if (method != null) {
            try {
                value = method.invoke(proxy, args);
            } catch (Throwable t) {
                // fall back to a default value of the method's return type
                Class<?> returnType = method.getReturnType();
                if (returnType.equals(int.class)) {
                    value = 0;
                } else if (returnType.equals(float.class)) {
                    value = 0f;
                } else if (returnType.equals(short.class)) {
                    value = (short) 0;
                } else if (returnType.equals(double.class)) {
                    value = 0d;
                } else if (returnType.equals(long.class)) {
                    value = 0L;
                } else if (returnType.equals(byte.class)) {
                    value = (byte) 0;
                } else if (returnType.equals(char.class)) {
                    value = (char) 0;
                } else if (returnType.equals(boolean.class)) {
                    value = true;
                } else if (returnType.equals(String.class)) {
                    value = "";
                }
            }
        }
        return value;
    }

    private static class AsyncTaskFix implements CrashFix {
        public void apply() {
            try {
                // Class.forName initializes AsyncTask's static state on whichever thread calls
                // applyAll; any failure is ignored.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignored) {
            }
        }

        @Override
        public boolean isApplicable() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        }
    }

    public static class InputMethodFix implements CrashFix {
        @Override
        public void apply() {
            doInputMethodFix();
        }

        @Override
        public boolean isApplicable() {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
        }

        private void doInputMethodFix() {
            // A null manager makes the field read throw, which the last catch swallows, so nothing
            // is replaced.
            InputMethodManager imm =
                    (InputMethodManager) AppState.getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                Field serviceField = ReflectUtils.findField(InputMethodManager.class, "mService");
                Object service = serviceField.get(imm);
                // The proxy implements every interface of the service's concrete class so it can
                // sit in mService; each call is routed to the original service through
                // invokeOrDefault.
                Object proxy = Proxy.newProxyInstance(service.getClass().getClassLoader(),
                        service.getClass().getInterfaces(), new InputMethodProxyHandler(this, service));
                // The swap is the last step, so any earlier failure leaves the original service in
                // place.
                serviceField.set(imm, proxy);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static class ActivityThreadFix implements CrashFix {

        /**
         * Entries are matched as substrings of Build.MODEL, so each also covers longer model names
         * that contain it.
         */
        private final String[] BLOCKED_MODELS = {"GT-S7580", "GT-I9300I", "SM-G7102", "GT-I9505", "SM-N900", "SM-N9005", "SM-G710", "GT-S7580L"};

        @Override
        public void apply() {
            doActivityThreadFix();
        }

        @Override
        public boolean isApplicable() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
        }

        /**
         * Replaces the callback of ActivityThread's mH handler with a CrashNotificationCallback
         * that wraps whatever callback was there, possibly null. If sCurrentActivityThread is
         * still null, nothing changes. Every reflection failure is printed and swallowed.
         */
        private void doActivityThreadFix() {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
                sCurrentActivityThreadField.setAccessible(true);
                Object sCurrentActivityThreadObject = sCurrentActivityThreadField.get(activityThreadClass);
                if (sCurrentActivityThreadObject != null) {
                    Field mHField = sCurrentActivityThreadObject.getClass().getDeclaredField("mH");
                    mHField.setAccessible(true);
                    Handler mH = (android.os.Handler) mHField.get(sCurrentActivityThreadObject);
                    Field mCallbackField = android.os.Handler.class.getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    Handler.Callback originCallback = (Handler.Callback) mCallbackField.get(mH);
                    CrashNotificationCallback callback = new CrashNotificationCallback(this, originCallback);
                    mCallbackField.set(mH, callback);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        final boolean isBlockedDevice() {
            // Only API 17 and 18 qualify, and then only when Build.MODEL contains a BLOCKED_MODELS
            // entry.
            boolean sdk = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;

            return sdk && containsAnyKeyword(Build.MODEL, BLOCKED_MODELS);
        }
    }

    public static class WindowSessionFix implements CrashFix {

        /**
         * Set only by WindowSessionActivityCallback, so it stays false when the direct install in
         * apply succeeds.
         */
        static boolean applied = false;

        @Override
        public void apply() {
            // If the proxy can't be installed now, the install is retried once, after the first
            // activity creation the callback sees.
            if (!(installWindowSessionProxy())) {
                AppState.registerCallback(new WindowSessionActivityCallback(this));
            }
        }

        @Override
        public boolean isApplicable() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        }

        /**
         * Reads the static sWindowSession, creating it through getWindowSession when it is still
         * null, and replaces it with a proxy that forwards to the original through
         * invokeOrDefault. Returns true only after the field is set; a null session or any
         * exception returns false and records lastError.
         */
        final boolean installWindowSessionProxy() {
            boolean outcome = false;
            try {
                Class<?> managerGlobal = Class.forName("android.view.WindowManagerGlobal");
                Field sWindowSessionField = ReflectUtils.findField(managerGlobal, "sWindowSession");
                Object sWindowSession = sWindowSessionField.get(null);
                if (sWindowSession == null) {
                    Method getWindowSession = ReflectUtils.findMethod(managerGlobal, "getWindowSession", new Class[0]);
                    sWindowSession = getWindowSession.invoke(null);
                }
                if (sWindowSession == null) {
                    lastError = "windowSession init failed!!!";
                } else {
                    Object windowSessionProxy =
                            Proxy.newProxyInstance(sWindowSession.getClass().getClassLoader(),
                                    sWindowSession.getClass().getInterfaces(), new WindowSessionProxyHandler(this, sWindowSession));
                    sWindowSessionField.set(null, windowSessionProxy);
                    outcome = true;
                }
            } catch (Throwable t) {
                CrashProtection.lastError = t.getMessage();
                t.printStackTrace();
            }
            return outcome;
        }
    }
}
