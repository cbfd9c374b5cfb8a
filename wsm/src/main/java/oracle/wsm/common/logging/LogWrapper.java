package oracle.wsm.common.logging;

import java.util.logging.Logger;

/**
 * Hands out WSM loggers by name.
 */
public class LogWrapper {

    /**
     * Same as Logger.getLogger: one shared logger per name, with no bundle bound here.
     */
    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
