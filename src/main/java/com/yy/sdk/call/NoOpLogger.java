/*
 * Logger that discards every message and returns 0; LogHolder uses it when no logger is installed.
 * verboseWithThrowable reaches the three-argument verbose through the interface default, so it
 * also returns 0.
 */
package com.yy.sdk.call;

final class NoOpLogger implements LogHolder.Logger {
    @Override
    public int verbose(String tag, String message) {
        return 0;
    }
    @Override
    public int debug(String tag, String message) {
        return 0;
    }
    @Override
    public int info(String tag, String message) {
        return 0;
    }
    @Override
    public int warn(String tag, String message) {
        return 0;
    }
    @Override
    public int error(String tag, String message) {
        return 0;
    }

    @Override
    public int verbose(String tag, String message, Throwable throwable) {
        return 0;
    }

    @Override
    public int errorWithThrowable(String tag, String message, Throwable throwable) {
        return 0;
    }
}
