/*
 * Forwards each level to android.util.Log through one lazily created instance and returns the Log
 * call's result, the number of bytes written, so callers that add up results can see that
 * something was written. flush has an empty body.
 */
package sg.bigo.log;

import android.util.Log;

class AndroidLogger implements Logger {
    private static volatile AndroidLogger instance;

    private AndroidLogger() {
    }

    /**
     * Double-checked creation: the volatile field lets threads that skip the lock see only a fully
     * built instance.
     */
    static AndroidLogger getInstance() {
        if (instance == null) {
            synchronized (XlogLogger.class) {
                if (instance == null) {
                    instance = new AndroidLogger();
                }
            }
        }
        return instance;
    }

    @Override
    public void flush() {
    }

    @Override
    public int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int error(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
