/*
 * Holds an ordered list of loggers and sends each message to all of them at one Android priority.
 * It appends a stack trace when a Throwable is given and cuts messages over 512 characters into
 * pieces. Results are reduced to 1 or 0: whether at least one logger reported writing something.
 * Loggers are added at setup and flushed together through flushAll.
 */
package sg.bigo.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class LogDispatcher {

    private ArrayList<Logger> loggers = new ArrayList();

    void add(Logger logger) {
        loggers.add(logger);
    }

    /**
     * Returns 0 at once when no loggers are registered, and 0 for null or empty text. The stack
     * trace is added before the length check, so a short message plus its trace can still be
     * split.
     */
    int log(int level, String tag, String msg, Throwable tr) {
        int result = 0;

        if (loggers.size() != 0) {
            if (tr != null) {
                msg = formatWithStack(msg, tr);
            }

            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() <= 512) {
                    result = dispatchLevel(level, tag, msg);
                } else {
                    int sum = 0;
                    for (String segment : split(msg)) {
                        sum = dispatchLevel(level, tag, segment) + sum;
                    }
                    if (sum > 0) {
                        result = 1;
                    }
                }
            }
        }

        return result;
    }

    void flushAll() {
        for (Logger logger : loggers) {
            logger.flush();
        }
    }

    /**
     * Calls the matching method on every logger in the order added. A priority outside 2–6, such
     * as Log.ASSERT, matches no case and yields 0.
     */
    private int dispatchLevel(int level, String tag, String msg) {
        int sum = 0;

        switch (level) {
            case Log.VERBOSE: {
                for (Logger logger : loggers) {
                    sum = logger.verbose(tag, msg) + sum;
                }
                break;
            }
            case Log.DEBUG: {
                for (Logger logger : loggers) {
                    sum = logger.debug(tag, msg) + sum;
                }
                break;
            }
            case Log.INFO: {
                for (Logger logger : loggers) {
                    sum = logger.info(tag, msg) + sum;
                }
                break;
            }
            case Log.WARN: {
                for (Logger logger : loggers) {
                    sum = logger.warn(tag, msg) + sum;
                }
                break;
            }
            case Log.ERROR: {
                for (Logger logger : loggers) {
                    sum = logger.error(tag, msg) + sum;
                }
                break;
            }
        }

        return sum > 0 ? 1 : 0;
    }

    /**
     * Builds the message, a newline, then Log.getStackTraceString(tr); the capacity of 128 only
     * sizes the builder's first buffer.
     */
    static String formatWithStack(String msg, Throwable tr) {
        StringBuilder sb = new StringBuilder(128);
        sb.append(msg);
        sb.append("\n");
        sb.append(Log.getStackTraceString(tr));
        return sb.toString();
    }

    /**
     * Steps by 512. For exactly 1024 characters, the second step finds begin+512 equal to the
     * length and takes the rest, so no empty piece is added.
     */
    private List<String> split(String msg) {
        List<String> result = new ArrayList();

        for (int begin = 0; begin < msg.length(); begin += 512) {
            if (begin + 512 < msg.length()) {
                result.add(msg.substring(begin, begin + 512));
            } else {
                result.add(msg.substring(begin));
            }
        }

        return result;
    }
}
