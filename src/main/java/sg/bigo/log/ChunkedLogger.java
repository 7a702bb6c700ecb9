/*
 * Wraps another Logger and cuts messages longer than 512 characters into pieces before passing
 * them on, so one long entry becomes several entries in a row. Each level method creates a small
 * writer that calls the matching level on the wrapped delegate. dispatch then decides whether to
 * write once or once per piece.
 */
package sg.bigo.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class ChunkedLogger implements Logger {
    final Logger delegate;

    ChunkedLogger(Logger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public int verbose(String tag, String msg) {
        return dispatch(tag, msg, new VerboseWriter(this));
    }

    @Override
    public int debug(String tag, String msg) {
        return dispatch(tag, msg, new DebugWriter(this));
    }

    @Override
    public int info(String tag, String msg) {
        return dispatch(tag, msg, new InfoWriter(this));
    }

    @Override
    public int warn(String tag, String msg) {
        return dispatch(tag, msg, new WarnWriter(this));
    }

    @Override
    public int error(String tag, String msg) {
        return dispatch(tag, msg, new ErrorWriter(this));
    }

    /**
     * Cuts msg into 512-character pieces, with a shorter last piece; for example, 1200 characters
     * give 512, 512 and 176. It is only reached for messages longer than 512 characters.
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

    /**
     * A null or empty message returns 0 without calling the delegate. A short message returns the
     * delegate's own value. A long one returns 1 if any piece returned a positive value, and 0
     * otherwise.
     */
    private int dispatch(String tag, String msg, ChunkWriter writer) {
        int result = 0;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() <= 512) {
                result = writer.write(tag, msg);
            } else {
                int counter = 0;
                for (String real : split(msg)) {
                    counter = writer.write(tag, real) + counter;
                }
                if (counter > 0) {
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * Keeps dispatch independent of level: each implementation sends one piece to one level of the
     * delegate.
     */
    interface ChunkWriter {
        int write(String tag, String msg);
    }
}
