// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, native, not served): the static log front
// that hands each line to the Xlog appender set with setLogImp; before that, lines are dropped.
package com.tencent.mars.xlog;

public class Log {

    private static volatile Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderFlush(boolean isSync) {
        // each line is written through at once; nothing is buffered
    }

    public static void v(String tag, String msg) {
        write(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(4, tag, msg);
    }

    public static void f(String tag, String msg) {
        write(5, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        Xlog imp = logImp;
        if (imp != null) {
            imp.write(level, tag, msg);
        }
    }
}
