/*
 * Closes streams without letting errors from close reach the caller.
 */
package ads.vast;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /** Closes the stream, if any, ignoring errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Every Exception is swallowed, runtime ones included, so this can be called from
                // finally blocks.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
