package oracle.wsm.common.logging;

import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets the log formatter of the platform on WSM loggers.
 */
public class WsmLogFormatter {

    /**
     * Outside an application server the platform formatter is the JDK's SimpleFormatter, which
     * shows the localized text of a message ID; it is set on the logger's own handlers.
     */
    public static void configFormatter(Logger logger) {
        // Only the logger's own handlers change. Parent handlers, which can also receive the
        // records, keep their formatters.
        for (Handler handler : logger.getHandlers()) {
            handler.setFormatter(new SimpleFormatter());
        }
    }
}
