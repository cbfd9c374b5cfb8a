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
   * Created lazily by init() on first use, and read by callers only through getLogger(), so that
   * the lookup runs at most once.
   */
  private static Logger m_logger = null;

  /**
   * Every log method below goes through here rather than reading the field directly, so no caller
   * can see the logger before it exists.
   */
  public static Logger getLogger() {

    init();
    return m_logger;
  }

  private static void init() {

    // The null check sits inside the class lock, so concurrent first calls create and configure
    // the logger only once; the trade-off is that every later call still takes the lock.
    synchronized (SeedingMessageLogger.class) {
      if (m_logger == null) {
        // Initialize the logger
        String resBundle = WsmMessageLogger.getBundleClassName("seeding");
        String loggerName = WsmMessageLogger.getLoggerName("seeding");
        // The named logger is bound to the seeding resource bundle, so message IDs such as
        // "WSM-26304" are looked up as keys in that bundle rather than printed as literal text.
        m_logger = Logger.getLogger(loggerName, resBundle);
        // The formatter is applied only on first creation, so it is configured once per class load
        // and not again on each getLogger() call.
        WsmLogFormatter.configFormatter(m_logger);
      }
    }
  }

  /**
   * Each method logs first and then builds the same text again through CommonUtil, so the caller
   * can reuse the returned string, for example as an exception message. The two parameter arrays
   * must stay in the same order to keep the logged text and the returned text alike.
   */
  public static String severeArtifactUpdateInvalidNumOfReleaseIDs(String docURL,
                                                                  String releaseIDsStr) {

    logSevere(getLogger(), "WSM-26304",
              new Object[] { docURL, releaseIDsStr });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26304",
                                          true, new Object[] { docURL, releaseIDsStr });
  }

  public static String severeArtifactUpdateInvalidPropertyValue(String propName, String jarName) {

    logSevere(getLogger(), "WSM-26308", new Object[] {
        propName, jarName });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26308",
                                          true, new Object[] { propName, jarName });
  }

  public static String
      severeArtifactUpdateNullEmptyCreatedLastUpdatedReleaseIDs(String jarLoc) {

    logSevere(getLogger(),
              "WSM-26309",
              new Object[] { jarLoc });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26309",
                                          true, new Object[] { jarLoc });
  }

  /**
   * The release IDs are longs that are autoboxed into the parameter array, so they reach the
   * message formatter as Long values. The first argument names which of the two ids is out of range.
   */
  public static String severeArtifactUpdateInvalidReleaseID(String releaseIDName, long docReleaseID, String docURL,
                                                            long currentJarReleaseID) {

    logSevere(getLogger(), "WSM-26305", new Object[] {
        releaseIDName, docReleaseID, docURL, currentJarReleaseID });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26305", true,
                                          new Object[] { releaseIDName, docReleaseID, docURL, currentJarReleaseID });
  }

  public static String severeArtifactUpdateInvalidReleaseIDOrder(long lastUpdateReleaseID,
                                                                 String docURL,
                                                                 long createdReleaseID) {

    logSevere(getLogger(), "WSM-26306", new Object[] {
        lastUpdateReleaseID, docURL, createdReleaseID });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26306",
                                          true, new Object[] { lastUpdateReleaseID, docURL, createdReleaseID });
  }

  public static String severeArtifactJarInvalidPath(String artiJarPath) {

    logSevere(getLogger(), "WSM-26312", new Object[] { artiJarPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26312", true,
                                          new Object[] { artiJarPath });
  }

  public static String severeArtifactJarInvalidPathNonJarOrDir(String seedJarPath) {

    logSevere(getLogger(), "WSM-26332",
              new Object[] { seedJarPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26332",
                                          true, new Object[] { seedJarPath });
  }

  public static String severeMissingArtifactUpdate(String jarFileName) {

    logSevere(getLogger(), "WSM-26301", new Object[] { jarFileName });
    return CommonUtil.getLocalizedMessage("seeding", null, "WSM-26301",
                                          true, new Object[] { jarFileName });
  }

  /**
   * The throwable goes only to the log record, while the returned text carries just contribStr.
   */
  public static String severeContributionUnmarshallException(String contribStr, Throwable e) {

    logSevere(getLogger(), "WSM-26310",
              new Object[] { contribStr }, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26310", true,
                                          new Object[] { contribStr });
  }

  public static String severeClosingError(String jarLoc, Throwable e) {

    logSevere(getLogger(), "WSM-26313", new Object[] { jarLoc }, e);
    return CommonUtil.getLocalizedMessage("seeding", null, "WSM-26313", true,
                                          new Object[] { jarLoc });
  }

  public static String severeDocumentUnmarshallException(String documentURI, String jarName,
                                                         Throwable e) {

    // One shared array feeds both the log call and the returned message, so the two cannot drift
    // apart.
    Object[] params = { documentURI, jarName };
    logSevere(getLogger(), "WSM-26314", params, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26314", true,
                                          params);
  }

  public static String
      severeDocumentParsingException(String documentURI, String jarName,
                                     PolicyParseFailedException e) {

    Object[] params = { documentURI, jarName };
    logSevere(getLogger(), "WSM-26315", params, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26315", true, params);
  }

  public static String severeWriteContributionDocumentError(String contributionDocName) {

    Object[] params = { contributionDocName };
    logSevere(getLogger(), "WSM-26317", params);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26317", true, params);
  }

  public static String severeDocumentValidationError(String documentCriterion,
                                                     String validationErrorStr) {

    Object[] params = { documentCriterion, validationErrorStr };
    logSevere(getLogger(), "WSM-26316", params);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26316", true, params);
  }

  /**
   * The empty array makes the returned text a message with no arguments.
   */
  public static String infoMarkPreOfflineSeededRepositoryAsSeeded() {

    logInfo(getLogger(), "WSM-26333");
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26333",
                                          true, new Object[] {});
  }

  public static String infoMarkNoContributionRepositoryAsSeeded() {

    logInfo(getLogger(), "WSM-26334");
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26334",
                                          true, new Object[] {});
  }

  public static String severeVersionToReleaseIdMappingUnfound(String releaseVersion) {

    logSevere(getLogger(), "WSM-26325",
              new Object[] { releaseVersion });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26325",
                                          true, new Object[] { releaseVersion });
  }

  public static String severeConvertDocumentToLastupdateObjNull(String docStr) {

    logSevere(getLogger(), "WSM-26326",
              new Object[] { docStr });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26326", true,
                                          new Object[] { docStr });
  }

  public static String severeDomainInfoException(String domainName, Throwable e) {

    logSevere(getLogger(), "WSM-26318", new Object[] { domainName, e }, e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26318", true,
                                          new Object[] { domainName, e });
  }

  public static String severeDomainInfoNull(String domainName) {

    logSevere(getLogger(), "WSM-26327", new Object[] { domainName });
    return CommonUtil.getLocalizedMessage("seeding", null, "WSM-26327", true,
                                          new Object[] { domainName });
  }

  public static String severeOwsmInfoNull(String domainName) {

    logSevere(getLogger(), "WSM-26328", new Object[] { domainName });
    return CommonUtil.getLocalizedMessage("seeding", null, "WSM-26328", true,
                                          new Object[] { domainName });
  }

  public static String warningArtifactJarPathDomainInfoError(String domainPath, Throwable e) {

    // A null or blank domainPath, including one made only of whitespace, selects "WSM-26338"
    // instead of "WSM-26329"; the call never fails on a null path.
    if (null == domainPath || domainPath.trim().isEmpty()) {
      logWarning(getLogger(), "WSM-26338",
                 new Object[] { domainPath }, e);
      return CommonUtil.getLocalizedMessage("seeding", null,
                                            "WSM-26338", true,
                                            new Object[] { domainPath, e });
    } else {
      logWarning(getLogger(), "WSM-26329",
                 new Object[] { domainPath }, e);
      return CommonUtil.getLocalizedMessage("seeding", null,
                                            "WSM-26329",
                                            true, new Object[] { domainPath, e });
    }

  }

  public static String warningArtifactJarPathDomainInfoNull(String domainPath) {

    logWarning(getLogger(), "WSM-26330",
               new Object[] { domainPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26330",
                                          true, new Object[] { domainPath });
  }

  /**
   * No parameter array is passed to the log call, while the returned text gets the exception as
   * its single argument.
   */
  public static String logSevereByteArrayConversionFail(IOException e) {

    logSevere(getLogger(), "WSM-26331", e);
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26331", true,
                                          new Object[] { e });
  }

  /**
   * Logs at FINE level that no domain information was found for the given
   * domain path.
   */
  public static String logFineOWSMDomainInfoNull(String domainPath) {

    // This logs through the logger directly at FINE instead of using a WsmMessageLogger helper. It
    // reuses the "WSM-26330" key of warningArtifactJarPathDomainInfoNull at a lower level, and the
    // message is dropped unless FINE is enabled.
    getLogger().log(Level.FINE, "WSM-26330",
                    new Object[] { domainPath });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26330",
                                          true, new Object[] { domainPath });
  }

  public static String logSevereInvalidPMMode(String pmMode) {

    logSevere(getLogger(), "WSM-26335", new Object[] { pmMode });
    return CommonUtil.getLocalizedMessage("seeding", null, "WSM-26335",
                                          true, new Object[] { pmMode });

  }

  public static String logSevereErrorEvaluatingXpath(String docUri) {

    logSevere(getLogger(), "WSM-26336",
              new Object[] { docUri });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26336",
                                          true, new Object[] { docUri });
  }

  public static String logInfoConfigFileNotFound(String docUri) {

    logInfo(getLogger(), "WSM-26337", new Object[] { docUri });
    return CommonUtil.getLocalizedMessage("seeding", null,
                                          "WSM-26337", true,
                                          new Object[] { docUri });
  }

  /**
   * The lifecycle methods below only log and return nothing.
   */
  public static void logInfoSeedConfigurationProcessorStarted() {

    logInfo(getLogger(), "WSM-26339");
  }

  public static void logInfoSeedConfigurationProcessorEnded() {

    logInfo(getLogger(), "WSM-26340");
  }

  public static void logInfoSeedConfigurationProcessorBeginProcess(Collection<String> jarLocations) {

    // The collection is passed as one parameter object and is not spread into separate arguments.
    logInfo(getLogger(), "WSM-26341", jarLocations);
  }

  public static void
      logInfoSeedConfigurationProcessorFinishedProcess(Collection<String> jarLocations) {

    logInfo(getLogger(), "WSM-26342", jarLocations);
  }

  public static void logSevereSeedConfigurationProcessorAborted() {

    logSevere(getLogger(), "WSM-26343");
  }
}
