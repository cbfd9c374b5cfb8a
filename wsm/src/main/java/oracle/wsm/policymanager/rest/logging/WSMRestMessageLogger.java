/*
 * Lazily creates one shared java.util.logging Logger for the wsmrest bundle, with the WSM log
 * formatter, and logs severe messages through it, each by its message key with its arguments and
 * cause.
 */
package oracle.wsm.policymanager.rest.logging;

import java.io.IOException;
import java.util.logging.Logger;

import oracle.wsm.common.logging.WsmLogFormatter;
import oracle.wsm.common.logging.WsmMessageLogger;

/**
 * Log messages of the REST management of the repository (bundle "wsmrest").
 */
public class WSMRestMessageLogger extends WsmMessageLogger {

    private static Logger m_logger = null;

    /**
     * Synchronized, so concurrent first calls create and configure the logger only once; later
     * calls return the cached instance.
     */
    public static synchronized Logger getLogger() {
        if (m_logger == null) {
            m_logger = Logger.getLogger(getLoggerName("wsmrest"), getBundleClassName("wsmrest"));
            WsmLogFormatter.configFormatter(m_logger);
        }
        return m_logger;
    }

    /**
     * The exception is passed twice: as the message argument and as the logged throwable.
     */
    public static void severeRetrievePMModeFailure(IOException e) {
        logSevere(getLogger(), "WSM-27813", new Object[] { e }, e);
    }

    public static void severeRetrieveDocumentsException(String expression, Throwable t) {
        logSevere(getLogger(), "WSM-27806", new Object[] { expression }, t);
    }

    public static void severeUnmarshalException(String document, Exception e) {
        logSevere(getLogger(), "WSM-27804", new Object[] { document }, e);
    }
}
