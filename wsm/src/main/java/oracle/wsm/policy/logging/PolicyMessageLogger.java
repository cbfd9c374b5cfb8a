package oracle.wsm.policy.logging;

import java.util.logging.Logger;

import oracle.wsm.common.logging.WsmLogFormatter;
import oracle.wsm.common.logging.WsmMessageLogger;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.parser.PolicyParseFailedException;

/**
 * Log messages of the policy model. Each method logs its message and returns its localized text.
 */
public class PolicyMessageLogger extends WsmMessageLogger {

    /**
     * Guarded by the class lock of getLogger; read it only through that method.
     */
    private static Logger m_logger = null;

    public static synchronized Logger getLogger() {
        if (m_logger == null) {
            m_logger = Logger.getLogger(getLoggerName("policy"), getBundleClassName("policy"));
            // The formatter is set once, when the logger is first created.
            WsmLogFormatter.configFormatter(m_logger);
        }
        return m_logger;
    }

    public static String severePolicyParseFailedException(PolicyParseFailedException e) {
        // Logged with the exception so that the stack trace reaches the log; the returned text
        // begins with the message ID.
        logSevere(getLogger(), "WSM-01800", new Object[] { e.getMessage() }, e);
        // A null locale gives the text in the default locale.
        return CommonUtil.getLocalizedMessage("policy", null, "WSM-01800", true, e.getMessage());
    }

    /** An entry of a jar file cannot be read. */
    public static String severeFileIOError(String entryName, String jarPath) {
        logSevere(getLogger(), "WSM-01801", new Object[] { entryName, jarPath });
        return CommonUtil.getLocalizedMessage("policy", null, "WSM-01801", true, entryName, jarPath);
    }

    /** An entry of a jar file is not an XML document. */
    public static String severeFileParsingError(String entryName, String jarPath) {
        logSevere(getLogger(), "WSM-01802", new Object[] { entryName, jarPath });
        return CommonUtil.getLocalizedMessage("policy", null, "WSM-01802", true, entryName, jarPath);
    }
}
