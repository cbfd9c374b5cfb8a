package oracle.wsm.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * File and stream helpers.
 */
public class FileUtil {

    /** Closes the stream or file, if there is one; a failure to close is ignored. */
    public static void close(Closeable closeable) {
        // Null does nothing, so a finally block may call this before the stream was ever opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more can be done with it
            }
        }
    }
}
