package oracle.wsm.common.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Base of the WSM message loggers. A logger of a component is bound to the component's message
 * bundle, and every record carries the message ID as its message, so the handler shows the
 * localized text with the parameters filled in.
 */
public class WsmMessageLogger {

    /**
     * The bundle of a component, e.g. "seeding" gives
     * oracle.wsm.resources.seeding.SeedingMessageBundle.
     */
    public static String getBundleClassName(String component) {
        // The first letter is upper-cased, so an empty component throws
        // StringIndexOutOfBoundsException.
        return "oracle.wsm.resources." + component + "." + Character.toUpperCase(component.charAt(0))
            + component.substring(1) + "MessageBundle";
    }

    public static String getLoggerName(String component) {
        // e.g. "seeding" gives oracle.wsm.seeding.
        return "oracle.wsm." + component;
    }

    protected static void logSevere(Logger logger, String id) {
        log(logger, Level.SEVERE, id, null, null);
    }

    protected static void logSevere(Logger logger, String id, Object[] params) {
        log(logger, Level.SEVERE, id, params, null);
    }

    protected static void logSevere(Logger logger, String id, Throwable t) {
        log(logger, Level.SEVERE, id, null, t);
    }

    protected static void logSevere(Logger logger, String id, Object[] params, Throwable t) {
        log(logger, Level.SEVERE, id, params, t);
    }

    protected static void logWarning(Logger logger, String id, Object[] params) {
        log(logger, Level.WARNING, id, params, null);
    }

    protected static void logWarning(Logger logger, String id, Object[] params, Throwable t) {
        log(logger, Level.WARNING, id, params, t);
    }

    protected static void logInfo(Logger logger, String id) {
        log(logger, Level.INFO, id, null, null);
    }

    protected static void logInfo(Logger logger, String id, Object[] params) {
        log(logger, Level.INFO, id, params, null);
    }

    protected static void logInfo(Logger logger, String id, Object param) {
        log(logger, Level.INFO, id, new Object[] { param }, null);
    }

    private static void log(Logger logger, Level level, String id, Object[] params, Throwable t) {
        // Checked first, so no record is built for a level that would be dropped.
        if (!logger.isLoggable(level)) {
            return;
        }
        // The ID is the record's message. The formatter looks it up in the bundle and fills in the
        // parameters.
        LogRecord record = new LogRecord(level, id);
        record.setLoggerName(logger.getName());
        // The bundle is the logger's own. Without one, the formatter shows the ID itself.
        record.setResourceBundle(logger.getResourceBundle());
        record.setResourceBundleName(logger.getResourceBundleName());
        // Null params or a null throwable leave the record without them.
        record.setParameters(params);
        record.setThrown(t);
        logger.log(record);
    }
}
