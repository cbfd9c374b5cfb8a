/*
 * Builds localized snapshot error messages, logs each one at FINE through one shared logger and
 * returns the text to the caller. Each public method looks up one message ID in the "snapshot"
 * bundle through CommonUtil, passing the exception when there is one, then calls logFine. The
 * static logger is created on first use by getLogger, which logFine calls before touching the
 * field.
 */
package oracle.wsm.snapshot.logging;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.common.logging.WsmLogFormatter;
import oracle.wsm.common.logging.WsmMessageLogger;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.resources.snapshot.SnapshotMessageID;

/**
 * Helps to log standard messages/exception messages
 * 
 */
public class SnapshotMessageLogger extends WsmMessageLogger implements
		SnapshotMessageID {

	/**
	 * Stays null until the first getLogger call; init assigns it once and never clears it.
	 */
	private static Logger m_logger = null;

	/**
	 * Gets the singleton logger.
	 * 
	 * @return an instance of Logger.
	 */
	public static Logger getLogger() {
		init();
		return m_logger;
	}

	private static void init() {
		// Holding the class lock while checking and assigning means concurrent first callers
		// create and configure the formatter only once.
		synchronized (SnapshotMessageLogger.class) {
			if (m_logger == null) {
				String bundleClassName = getBundleClassName("snapshot");
				String loggerName = getLoggerName("snapshot");
				// The bundle class name lets this logger localize the records it writes.
				m_logger = Logger.getLogger(loggerName, bundleClassName);

				// set the platform specific log formatter
				WsmLogFormatter.configFormatter(m_logger);
			}
		}

	}

	/**
	 * Builds the localized text of the message ID, logs it at FINE and returns it.
	 */
	public static String severeSnapshotRepositoryDirNotFound() {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_REPO_INCORRECT_PATH, true);
		logFine(message);
		return message;
	}

	public static String severeSnapshotBuilderInvalidArgument(
			Map<String, Object> repositoryInfo) {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_INCORRECT_ARGUMENT, true);
		logFine(message);
		return message;
	}

	public static String severeSnapshotBuilderInvalidArgument() {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_INCORRECT_ARGUMENT, true);
		logFine(message);
		return message;
	}

	public static String severeSnapshotCreationFailed(Exception ex) {
		// The exception goes to the message lookup along with the ID, so the returned text is
		// built with it.
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_CREATION_FAILED, true, ex);
		logFine(message);
		return message;
	}

	public static String severeSnapshotRefreshFailed(Exception ex) {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_REFRESH_FAILED, true, ex);
		logFine(message);
		return message;
	}

	public static String severeSnapshotRetrieveOperationFailed(Exception ex) {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_RETRIEVE_FAILED, true, ex);
		logFine(message);
		return message;
	}

	public static String severeSnapshotWriteOperationFailed(Exception ex) {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_WRITE_FAILED, true, ex);
		logFine(message);
		return message;
	}

	public static String severeSnapshotDeleteOperationFailed(Exception ex) {
		String message = CommonUtil.getLocalizedMessage("snapshot", null,
				SNAPSHOT_DOC_DELETE_FAILED, true, ex);
		logFine(message);
		return message;
	}

	/**
	 * Logs message with Level FINE
	 * 
	 * @param message
	 *            (default text of severe)
	 */
	private static void logFine(String message) {
		// Calling getLogger here rather than reading m_logger ensures the field is set before the
		// next line uses it; callers still get the message when FINE is off.
		if (getLogger().isLoggable(Level.FINE))
			m_logger.log(Level.FINE, message);
	}
}
