/*
 * Reports seeding events through one lazily created java.util.logging Logger and hands the caller
 * the text for the same message. Most helpers pass a message ID and its parameters to an inherited
 * severe, warning or info log call, then pass the same ID and parameters to
 * CommonUtil.getLocalizedMessage under the "seeding" name. The returned string can then be reused
 * by the caller, for example as an exception message. The logger is held in one static field that
 * init fills on the first getLogger call under a class lock. The last five methods only log and
 * return nothing.
 */
package oracle.wsm.seeding.logging;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.common.logging.WsmLogFormatter;
import oracle.wsm.common.logging.WsmMessageLogger;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.resources.seeding.SeedingMessageID;

/**
 * SeedingMessageLogger extends the WsmMessageLogger class to add seeding
 * specific log messages. Each method logs its message and returns the
 * localized message text.
 * 
 */
public class SeedingMessageLogger extends WsmMessageLogger implements SeedingMessageID {

  /**
   * Stays null until the first getLogger call. Every helper below reaches it through getLogger, so
   * none can see the null.
   */
  private static Logger m_logger = null;

  /**
   * Callers outside this class get the same shared instance that the helpers log to.
   */
  public static Logger getLogger() {

    // Runs on every call, so each lookup takes the class lock even after the logger exists.
    init();
    return m_logger;
  }

  private static void init() {

    // Locking on the class object means two threads making the first call cannot both create and
    // configure the logger. Because the null check sits inside the lock, a later caller always
    // sees the assigned field.
    synchronized (SeedingMessageLogger.class) {
      if (m_logger == null) {
        // Initialize the logger
        String resBundle = WsmMessageLogger.getBundleClassName("seeding");
        // The logger name and the bundle class name both come from the "seeding" key, the same key
        // every getLocalizedMessage call below passes.
        String loggerName = WsmMessageLogger.getLoggerName("seeding");
        // Logger.getLogger returns the existing logger when one has this name. It throws
        // IllegalArgumentException if that logger was created with a different resource bundle
        // name.
        m_logger = Logger.getLogger(loggerName, resBundle);
        // Runs only when the field is first assigned, so the formatter is configured once per
        // logger.
        WsmLogFormatter.configFormatter(m_logger);
      }
    }
  }

  public static String severeArtifactUpdateInvalidNumOfReleaseIDs(String docURL,
                                                                  String releaseIDsStr) {

    // The log call and the returned text get arrays with the same values in the same order. The
    // message's placeholders are filled from the first element onward, so both arrays must change
    // together.
    logSevere(getLogger(), ARTIFACT_UPDATE_INVALID_NUM_RELEASEIDS,
              new Object[] { docURL, releaseIDsStr });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_UPDATE_INVALID_NUM_RELEASEIDS,
                                          true, new Object[] { docURL, releaseIDsStr });
  }

  public static String severeArtifactUpdateInvalidPropertyValue(String propName, String jarName) {

    // Same pattern: the property name and the jar name, in that order, are both the logged
    // parameters and the returned-text parameters.
    logSevere(getLogger(), ARTIFACT_UPDATE_INVALID_PROPERTY_VALUE, new Object[] {
        propName, jarName });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_UPDATE_INVALID_PROPERTY_VALUE,
                                          true, new Object[] { propName, jarName });
  }

  public static String
      severeArtifactUpdateNullEmptyCreatedLastUpdatedReleaseIDs(String jarLoc) {

    // The jar location is the only parameter in both places.
    logSevere(getLogger(),
              ARTIFACT_UPDATE_INVALID_CREATED_LASTUPDATED_ID,
              new Object[] { jarLoc });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_UPDATE_INVALID_CREATED_LASTUPDATED_ID,
                                          true, new Object[] { jarLoc });
  }

  /**
   * The release IDs are longs that are autoboxed into the parameter array, so they reach the
   * message formatter as Long values. The first argument names which of the two ids is out of range.
   */
  public static String severeArtifactUpdateInvalidReleaseID(String releaseIDName, long docReleaseID, String docURL,
                                                            long currentJarReleaseID) {

    // The parameters keep the signature's order: name, document id, URL, jar id. Reordering either
    // array alone would make the logged and returned texts disagree.
    logSevere(getLogger(), ARTIFACT_UPDATE_INVALID_RELEASEID, new Object[] {
        releaseIDName, docReleaseID, docURL, currentJarReleaseID });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_UPDATE_INVALID_RELEASEID, true,
                                          new Object[] { releaseIDName, docReleaseID, docURL, currentJarReleaseID });
  }

  public static String severeArtifactUpdateInvalidReleaseIDOrder(long lastUpdateReleaseID,
                                                                 String docURL,
                                                                 long createdReleaseID) {

    // The last-updated id comes first and the created id last, opposite to the phrase
    // "created/last updated" used elsewhere.
    logSevere(getLogger(), ARTIFACT_UPDATE_INVALID_RELEASEID_ORDER, new Object[] {
        lastUpdateReleaseID, docURL, createdReleaseID });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_UPDATE_INVALID_RELEASEID_ORDER,
                                          true, new Object[] { lastUpdateReleaseID, docURL, createdReleaseID });
  }

  public static String severeArtifactJarInvalidPath(String artiJarPath) {

    // A single path argument fills the one parameter of this message.
    logSevere(getLogger(), ARTIFACT_JAR_INVALID_PATH, new Object[] { artiJarPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_JAR_INVALID_PATH, true,
                                          new Object[] { artiJarPath });
  }

  public static String severeArtifactJarInvalidPathNonJarOrDir(String seedJarPath) {

    logSevere(getLogger(), ARTIFACT_JAR_INVALID_PATH_NON_JAR_OR_DIR,
              new Object[] { seedJarPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_JAR_INVALID_PATH_NON_JAR_OR_DIR,
                                          true, new Object[] { seedJarPath });
  }

  public static String severeMissingArtifactUpdate(String jarFileName) {

    logSevere(getLogger(), ARTIFACT_UPDATE_IS_MISSING, new Object[] { jarFileName });
    return CommonUtil.getLocalizedMessage("seeding", null, ARTIFACT_UPDATE_IS_MISSING,
                                          true, new Object[] { jarFileName });
  }

  public static String severeContributionUnmarshallException(String contribStr, Throwable e) {

    // The throwable goes only to the log call, as its cause. The returned text is built from the
    // contribution string alone and carries no exception detail.
    logSevere(getLogger(), CONTRIBUTION_DOCUMENT_UNMARSHALL_JAXB_ERROR,
              new Object[] { contribStr }, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          CONTRIBUTION_DOCUMENT_UNMARSHALL_JAXB_ERROR, true,
                                          new Object[] { contribStr });
  }

  public static String severeClosingError(String jarLoc, Throwable e) {

    // As above, the IO exception is attached to the log record but not to the returned string.
    logSevere(getLogger(), ARTIFACT_JAR_CLOSING_IOERROR, new Object[] { jarLoc }, e);
    return CommonUtil.getLocalizedMessage("seeding", null, ARTIFACT_JAR_CLOSING_IOERROR, true,
                                          new Object[] { jarLoc });
  }

  public static String severeDocumentUnmarshallException(String documentURI, String jarName,
                                                         Throwable e) {

    // One array is shared by both calls, which keeps the logged and returned parameters in step by
    // construction.
    Object[] params = { documentURI, jarName };
    logSevere(getLogger(), ARTIFACT_DOCUMENT_UNMARSHALL_JAXBERROR, params, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_DOCUMENT_UNMARSHALL_JAXBERROR, true,
                                          params);
  }

  public static String
      severeDocumentParsingException(String documentURI, String jarName,
                                     PolicyParseFailedException e) {

    Object[] params = { documentURI, jarName };
    // The parse exception is passed as the cause of the log entry only.
    logSevere(getLogger(), ARTIFACT_DOCUMENT_PARSING_ERROR, params, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_DOCUMENT_PARSING_ERROR, true, params);
  }

  public static String severeWriteContributionDocumentError(String contributionDocName) {

    Object[] params = { contributionDocName };
    // No throwable is involved; both calls get the same one-element array.
    logSevere(getLogger(), CONTRIBUTION_DOCUMENT_WRITE_ERROR, params);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          CONTRIBUTION_DOCUMENT_WRITE_ERROR, true, params);
  }

  public static String severeDocumentValidationError(String documentCriterion,
                                                     String validationErrorStr) {

    Object[] params = { documentCriterion, validationErrorStr };
    // The validation error text arrives already as a string and is used as the second parameter.
    logSevere(getLogger(), DOCUMENT_VALIDATION_ERROR, params);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          DOCUMENT_VALIDATION_ERROR, true, params);
  }

  public static String infoMarkPreOfflineSeededRepositoryAsSeeded() {

    // Uses the overloads without a parameter array, so the message needs no placeholders.
    logInfo(getLogger(), MARK_PREOFFLINESEEDING_REPOSITORY);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          MARK_PREOFFLINESEEDING_REPOSITORY,
                                          true);
  }

  public static String infoMarkNoContributionRepositoryAsSeeded() {

    logInfo(getLogger(), MARK_NO_CONTRIBUTION_REPOSITORY);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          MARK_NO_CONTRIBUTION_REPOSITORY,
                                          true);
  }

  public static String severeVersionToReleaseIdMappingUnfound(String releaseVersion) {

    // The release version that could not be mapped is the only parameter.
    logSevere(getLogger(), RELEASEVERSION_TO_RELEASEID_MAPPING_UNFOUND,
              new Object[] { releaseVersion });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          RELEASEVERSION_TO_RELEASEID_MAPPING_UNFOUND,
                                          true, new Object[] { releaseVersion });
  }

  public static String severeConvertDocumentToLastupdateObjNull(String docStr) {

    logSevere(getLogger(), CONVERT_DOCUMENT_LASTUPDATE_NULL,
              new Object[] { docStr });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          CONVERT_DOCUMENT_LASTUPDATE_NULL, true,
                                          new Object[] { docStr });
  }

  public static String severeDomainInfoException(String domainName, Throwable e) {

    // The exception is passed twice: as the second message parameter and as the log record's
    // cause. Either place can then show it.
    logSevere(getLogger(), DOMAIN_INFO_ERROR, new Object[] { domainName, e }, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          DOMAIN_INFO_ERROR, true,
                                          new Object[] { domainName, e });
  }

  public static String severeDomainInfoNull(String domainName) {

    logSevere(getLogger(), DOMAIN_INFO_NULL, new Object[] { domainName });
    return CommonUtil.getLocalizedMessage("seeding", null, DOMAIN_INFO_NULL, true,
                                          new Object[] { domainName });
  }

  public static String severeOwsmInfoNull(String domainName) {

    logSevere(getLogger(), OWSM_INFO_NULL, new Object[] { domainName });
    return CommonUtil.getLocalizedMessage("seeding", null, OWSM_INFO_NULL, true,
                                          new Object[] { domainName });
  }

  public static String warningArtifactJarPathDomainInfoError(String domainPath, Throwable e) {

    // Null, empty and whitespace-only paths choose the NULL_ERROR message. For example "  " trims
    // to "" and takes this branch, while "/dom" takes the INFO_ERROR branch.
    if (null == domainPath || domainPath.trim().isEmpty()) {
      logWarning(getLogger(), OWSM_ARTIFACT_JARPATH_DOMAIN_NULL_ERROR,
                 new Object[] { domainPath }, e);
      // The returned text gets the exception as a second parameter, while the log call above
      // receives it only as the cause.
      return CommonUtil.getLocalizedMessage("seeding", null,
                                            OWSM_ARTIFACT_JARPATH_DOMAIN_NULL_ERROR, true,
                                            new Object[] { domainPath, e });
    } else {
      logWarning(getLogger(), OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_ERROR,
                 new Object[] { domainPath }, e);
      return CommonUtil.getLocalizedMessage("seeding", null,
                                            OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_ERROR,
                                            true, new Object[] { domainPath, e });
    }

  }

  public static String warningArtifactJarPathDomainInfoNull(String domainPath) {

    // Uses the same message ID as logFineOWSMDomainInfoNull below, but logs it at warning level.
    logWarning(getLogger(), OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL,
               new Object[] { domainPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL,
                                          true, new Object[] { domainPath });
  }

  public static String logSevereByteArrayConversionFail(IOException e) {

    // No parameter array is logged, only the exception as cause. The returned text instead gets
    // the exception as its single parameter.
    logSevere(getLogger(), ARTIFACT_BYTE_TO_JAR_FAIL, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          ARTIFACT_BYTE_TO_JAR_FAIL, true,
                                          new Object[] { e });
  }

  /**
   * Logs at FINE level that no domain information was found for the given
   * domain path.
   */
  public static String logFineOWSMDomainInfoNull(String domainPath) {

    // Calls Logger.log directly rather than an inherited helper, so the record is dropped when
    // FINE is disabled. The returned text is still built in every case.
    getLogger().log(Level.FINE, OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL,
                    new Object[] { domainPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL,
                                          true, new Object[] { domainPath });
  }

  public static String logSevereInvalidPMMode(String pmMode) {

    // The unrecognised mode string is echoed as the only parameter.
    logSevere(getLogger(), INVALID_PM_MODE, new Object[] { pmMode });
    return CommonUtil.getLocalizedMessage("seeding", null, INVALID_PM_MODE,
                                          true, new Object[] { pmMode });

  }

  public static String logSevereErrorEvaluatingXpath(String docUri) {

    logSevere(getLogger(), XPATH_EVALUATION_ERROR,
              new Object[] { docUri });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          XPATH_EVALUATION_ERROR,
                                          true, new Object[] { docUri });
  }

  public static String logInfoConfigFileNotFound(String docUri) {

    // A missing config file is logged at info level, not severe, with its URI as the parameter.
    logInfo(getLogger(), CONFIG_FILE_NOT_FOUND, new Object[] { docUri });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          CONFIG_FILE_NOT_FOUND, true,
                                          new Object[] { docUri });
  }

  /**
   * This and the next four methods only write to the log and give the caller no text back.
   */
  public static void logInfoSeedConfigurationProcessorStarted() {

    logInfo(getLogger(), SEED_CONFIGURATION_PROCESSOR_STARTED);
  }

  public static void logInfoSeedConfigurationProcessorEnded() {

    logInfo(getLogger(), SEED_CONFIGURATION_PROCESSOR_ENDED);
  }

  public static void logInfoSeedConfigurationProcessorBeginProcess(Collection<String> jarLocations) {

    // The collection itself is passed as the parameter argument rather than being wrapped in an
    // Object array.
    logInfo(getLogger(), SEED_CONFIGURATION_PROCESSOR_BEGIN_PROCESS, jarLocations);
  }

  public static void
      logInfoSeedConfigurationProcessorFinishedProcess(Collection<String> jarLocations) {

    // Takes the same collection of jar locations as the begin-process call, so the start and end
    // entries can be matched.
    logInfo(getLogger(), SEED_CONFIGURATION_PROCESSOR_FINISHED_PROCESS, jarLocations);
  }

  public static void logSevereSeedConfigurationProcessorAborted() {

    // Uses the overload with no parameters or throwable, so the abort entry carries no cause.
    logSevere(getLogger(), SEED_CONFIGURATION_PROCESSOR_ABORTED);
  }
}
