/*
 * Closing helper that swallows any Exception from close, runtime ones included, so cleanup code
 * gets no exception.
 */
package sg.bigo.common;

import java.io.Closeable;

public final class IoUtils {

    /**
     * Closes without throwing; null is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
