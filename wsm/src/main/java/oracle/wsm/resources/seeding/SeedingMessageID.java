/*
 * Defines the message codes for repository seeding as string constants, each a WSM-263xx key that
 * SeedingMessageBundle maps to a text template. Every constant carries a @MessageInfo annotation
 * giving its severity, its category (DATA for all of them), whether it is published, and a cause
 * and an action for whoever reads the message. The constant's value is the lookup key, so renaming
 * a field does not change the key, but changing its value does. Codes are declared in ascending
 * numeric order, with gaps between some numbers.
 */
package oracle.wsm.resources.seeding;

import oracle.annotation.logging.Category;
import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Publish;
import oracle.annotation.logging.Severity;

/**
 * Declares only constants and no methods. Because the String fields are compile-time constants,
 * classes that use them get the literal values copied in when they are compiled, so changing a
 * value means recompiling those classes as well.
 */
public abstract interface SeedingMessageID
{
  /**
   * The matching template takes one argument, the jar path, and the cause requires the properties
   * file to sit directly under the root META-INF, not in a subdirectory.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Either the artifact jar does not contain the required wsm-artifact.properties file or the file is not located directly under META-INF.", action="Package the wsm-artifact.properties in to the artifact jar under the root META-INF directory accordingly.")
  public static final String ARTIFACT_UPDATE_IS_MISSING = "WSM-26301";
  /**
   * The template takes the document and the release ids it found. The cause allows one id
   * (CreatedReleaseID) or two (CreatedReleaseID then LastUpdatedReleaseID), so an entry with zero
   * or three ids falls under this code.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="A document entry in artifact update file has either less than 1 or more than two release IDs.", action="Correct the entry by supplying the release id that this document is first created and the last release id the document is updated.")
  public static final String ARTIFACT_UPDATE_INVALID_NUM_RELEASEIDS = "WSM-26304";
  /**
   * Four-argument template: which id ({0}, for example CreatedReleaseID), its value, the document
   * and the current release id. A value of 7 against a current id of 5 is the case reported, while
   * 5 against 5 is not, since the rule is only "not greater than".
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="CreatedReleaseID or LastUpdatedReleaseID of a document should not be greater than the current release id.", action="Correct the CreatedReleaseID or the LastUpdatedReleaseID and retry.")
  public static final String ARTIFACT_UPDATE_INVALID_RELEASEID = "WSM-26305";
  /**
   * Compares the two ids of one entry. A LastUpdatedReleaseID of 3 with a CreatedReleaseID of 4 is
   * reported, and equal values are accepted.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="LastUpdatedReleaseID should not be less than the CreatedReleaseID.", action="Correct the entry by supplying the release id that this document is first created and the last release id the document is updated.")
  public static final String ARTIFACT_UPDATE_INVALID_RELEASEID_ORDER = "WSM-26306";
  /**
   * The template names the empty property first and the jar second, whereas the next code, 26309,
   * names only the jar, for an entry that lacks both release ids.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="The property is not specified or is empty.", action="Correct the wsm-artifact.properties file by providing the required property and its value pair.")
  public static final String ARTIFACT_UPDATE_INVALID_PROPERTY_VALUE = "WSM-26308";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="The CreatedReleaseID and LastUpdatedReleaseID of a document entry are not specified.", action="Correct the wsm-artifact.properties file by providing the required property and its value pair.")
  public static final String ARTIFACT_UPDATE_INVALID_CREATED_LASTUPDATED_ID = "WSM-26309";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="contribution String value does not conform to the schema", action="Correct the contribution string value and retry.")
  public static final String CONTRIBUTION_DOCUMENT_UNMARSHALL_JAXB_ERROR = "WSM-26310";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Jar path that is null, empty or does not end with artifact/<componentName>/<jarName> is invalid.", action="Correct jar file location and retry.")
  public static final String ARTIFACT_JAR_INVALID_PATH = "WSM-26312";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Null or empty path to jar file is invalid.", action="Correct jar file location and retry.")
  public static final String ARTIFACT_JAR_CLOSING_IOERROR = "WSM-26313";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Document string value cannot be parsed into object model.", action="Check and ensure that document conform to schema.")
  public static final String ARTIFACT_DOCUMENT_UNMARSHALL_JAXBERROR = "WSM-26314";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="The provided artifact document cannot be parsed into object model.", action="Check and ensure that document conform to schema.")
  public static final String ARTIFACT_DOCUMENT_PARSING_ERROR = "WSM-26315";
  /**
   * The bundle text puts the collected validation errors, its second argument, on a new line after
   * the document name.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Encountered error while validating document using document.validate().", action="Make sure the document conform to OWSM specifications.")
  public static final String DOCUMENT_VALIDATION_ERROR = "WSM-26316";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="An error is encountered while writing contribution document to repository.", action="Make sure the required contribution document is of valid format and document uri is correct.")
  public static final String CONTRIBUTION_DOCUMENT_WRITE_ERROR = "WSM-26317";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="An error is encountered while retrieving domain information.", action="Please check the logs for the error and retry the operation.")
  public static final String DOMAIN_INFO_ERROR = "WSM-26318";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Artifact content is not valid. It either doesn't exist in contributing jar, null or not stored in byte array.", action="Please check the logs for the error and retry the operation.")
  public static final String ARTIFACT_CONTENT_IS_NOT_VALID = "WSM-26321";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Error in mapping table source code, the mapping table is not updated with the latest version to id entries.", action="Please check the logs for the error and retry the operation.")
  public static final String RELEASEVERSION_TO_RELEASEID_MAPPING_UNFOUND = "WSM-26325";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Encountered unmarshal error while converting document to last_update object.", action="Please check the logs for the error and retry the operation.")
  public static final String CONVERT_DOCUMENT_LASTUPDATE_NULL = "WSM-26326";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Domain infomation is null or empty.", action="Please check the logs for the error and retry the operation.")
  public static final String DOMAIN_INFO_NULL = "WSM-26327";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="OWSM artifacts information is null or empty.", action="Please check the logs for the error and retry the operation.")
  public static final String OWSM_INFO_NULL = "WSM-26328";
  /**
   * The three jar-path codes 26329, 26330 and 26338 are the only WARNING entries, while the other
   * domain lookups (26318, 26327, 26328) are SEVERE.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.WARNING, cause="Problem getting domain info.", action="Please check the logs for the error and retry the operation.")
  public static final String OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_ERROR = "WSM-26329";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.WARNING, cause="Underlying API failure, DomainInfo returned is null.", action="Please check the logs for the error and retry the operation.")
  public static final String OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL = "WSM-26330";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Failed to parse the passed artifact jar.", action="Check the logs and retry the operation.")
  public static final String ARTIFACT_BYTE_TO_JAR_FAIL = "WSM-26331";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="file path should be either a directory or a jar file.", action="Correct jar file location and retry.")
  public static final String ARTIFACT_JAR_INVALID_PATH_NON_JAR_OR_DIR = "WSM-26332";
  /**
   * 26333 and 26334 are INFO and describe what kind of repository was found, not a failed step.
   * Both give the same action, which is to choose a newer custom repository.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.INFO, cause="The repository is created in pre-12.1.3.0 release.", action="Choose a custom repository that is created in or after 12.1.3.0 release.")
  public static final String MARK_PREOFFLINESEEDING_REPOSITORY = "WSM-26333";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.INFO, cause="The repository is not created through seeding configuration.", action="Choose a custom repository that is created in or after 12.1.3.0 release.")
  public static final String MARK_NO_CONTRIBUTION_REPOSITORY = "WSM-26334";
  /**
   * The template takes one argument, the rejected mode value, and prints it without quotes, unlike
   * most other templates here.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="PM mode passed is invalid.", action="PAAS PM mode from valid values SAAS/PAAS")
  public static final String INVALID_PM_MODE = "WSM-26335";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.SEVERE, cause="Error evaluating xpath expression.", action="Check error logs.")
  public static final String XPATH_EVALUATION_ERROR = "WSM-26336";
  /**
   * Carries INFO severity, unlike the XPath evaluation code just above it, which is SEVERE. Its
   * template takes the document name as its only argument.
   */
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.INFO, cause="Config file is not present in document.", action="Provide a config-owsm.xml file in template if required.")
  public static final String CONFIG_FILE_NOT_FOUND = "WSM-26337";
  @MessageInfo(publish=Publish.YES, category=Category.DATA, severity=Severity.WARNING, cause="Problem getting domain from domain info.", action="Please check the logs for the error and retry the operation.")
  public static final String OWSM_ARTIFACT_JARPATH_DOMAIN_NULL_ERROR = "WSM-26338";
  /**
   * Codes 26339 to 26343 trace one seeding run and are the only ones with publish set to NO. The
   * begin and finished codes take the document source as their single argument, while started,
   * ended and aborted take none.
   */
  @MessageInfo(publish=Publish.NO, category=Category.DATA, severity=Severity.INFO, cause="Seeding of WSM Repository has started.", action="No further action is needed.")
  public static final String SEED_CONFIGURATION_PROCESSOR_STARTED = "WSM-26339";
  @MessageInfo(publish=Publish.NO, category=Category.DATA, severity=Severity.INFO, cause="Seeding of WSM Repository is ended.", action="No further action is needed.")
  public static final String SEED_CONFIGURATION_PROCESSOR_ENDED = "WSM-26340";
  @MessageInfo(publish=Publish.NO, category=Category.DATA, severity=Severity.INFO, cause="Seeding of WSM Repository is about to process document.", action="No further action is needed.")
  public static final String SEED_CONFIGURATION_PROCESSOR_BEGIN_PROCESS = "WSM-26341";
  @MessageInfo(publish=Publish.NO, category=Category.DATA, severity=Severity.INFO, cause="Seeding of WSM Repository has finished processing document.", action="No further action is needed.")
  public static final String SEED_CONFIGURATION_PROCESSOR_FINISHED_PROCESS = "WSM-26342";
  /**
   * The abort code keeps SEVERE severity even though, like the other run-progress codes, it is not
   * published, and it is the only unpublished code whose action asks for a retry.
   */
  @MessageInfo(publish=Publish.NO, category=Category.DATA, severity=Severity.SEVERE, cause="Seeding of WSM Repository is aborted.", action="Please check the logs for the error and retry the operation. If problem persists, please contact Oracle Support Services.")
  public static final String SEED_CONFIGURATION_PROCESSOR_ABORTED = "WSM-26343";
}
