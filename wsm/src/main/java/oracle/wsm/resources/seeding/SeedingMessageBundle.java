/*
 * Supplies the text for each seeding message code. CONTENTS pairs every code declared in
 * SeedingMessageID with a message template, and getContents returns that table through the
 * override of the superclass method. Implementing the interface lets the table name codes such as
 * ARTIFACT_UPDATE_IS_MISSING without qualifying them. Each such name holds a string like
 * WSM-26301, and that string, not the field name, is the key of its row. Templates mark their
 * arguments as {0}, {1} and so on, filled by position.
 */
package oracle.wsm.resources.seeding;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Holds no state apart from the static table. The interface declares no methods, so implementing
 * it brings in only its code constants.
 */
public class SeedingMessageBundle
  extends WsmMessageBundle
  implements SeedingMessageID
{
  /**
   * Each row is a two-element pair of code and template, except the first, which is the inherited
   * OJDL_MARKER_CONTENTS row taken whole. Each of the 34 codes in SeedingMessageID has exactly one
   * row here, but the rows do not follow numeric code order, so a new code gets text only when a
   * row for it is added by hand. For example, the WSM-26305 row expects four arguments: with
   * (LastUpdatedReleaseID, 7, doc.xml, 5) it says that the LastUpdatedReleaseID release id 7 of
   * document doc.xml should not be greater than the current release id 5.
   */
  static final Object[][] CONTENTS = {
    OJDL_MARKER_CONTENTS,
    {ARTIFACT_UPDATE_IS_MISSING, "Did not find the required wsm-artifact.properties file under META-INF directory of jar file \"{0}\" "},
    {ARTIFACT_UPDATE_INVALID_NUM_RELEASEIDS, "The document \"{0}\" in the artifact update file has invalid number of release ids \"{1}\"; it should have either CreatedReleaseID or CreatedReleaseID followed by LastUpdatedReleaseID."},
    {ARTIFACT_UPDATE_INVALID_RELEASEID, "The \"{0}\" release id \"{1}\" of a document \"{2}\" should not be greater than the current release id \"{3}\"."},
    {ARTIFACT_UPDATE_INVALID_RELEASEID_ORDER, "The lastUpdated release id \"{0}\" of a document \"{1}\" should not be less than the CreatedReleaseID \"{2}\"."},
    {ARTIFACT_UPDATE_INVALID_PROPERTY_VALUE, "\"{0}\" property cannot be empty in the wsm-artifact.properties file of the artifiact jar \"{1}\"."},
    {ARTIFACT_JAR_INVALID_PATH, "Jar path \"{0}\" that is either null, empty or does not end with artifacts/<componentName>/<jarName> is invalid."},
    {ARTIFACT_JAR_INVALID_PATH_NON_JAR_OR_DIR, "Jar file path \"{0}\" is neither a jar file nor a directory."},
    {ARTIFACT_JAR_CLOSING_IOERROR, "Encountered IOException while trying to close stream of artifact jar \"{0}\"."},
    {ARTIFACT_UPDATE_INVALID_CREATED_LASTUPDATED_ID, "The CreatedReleaseID and LastUpdatedReleaseID of a document entry are not specified in the wsm-artifact.properties of jar \"{0}\"."},
    {ARTIFACT_DOCUMENT_UNMARSHALL_JAXBERROR, "JAXBException is encountered while unmarshalling artifact document \"{0}\" from jar \"{1}\"."},
    {ARTIFACT_DOCUMENT_PARSING_ERROR, "PolicyParseFailedException is encountered while unmarshalling artifact document \"{0}\" from jar \"{1}\"."},
    {DOCUMENT_VALIDATION_ERROR, "Following validation errors were encountered while validating document \"{0}\" : \n {1}"},
    {CONTRIBUTION_DOCUMENT_UNMARSHALL_JAXB_ERROR, "Encountered JAXBException during unmarshalling from: {0} to Contribution object."},
    {CONTRIBUTION_DOCUMENT_WRITE_ERROR, "Error occured while writing Contribution document \"{0}\" to he repository."},
    {RELEASEVERSION_TO_RELEASEID_MAPPING_UNFOUND, "ReleaseId mapping for a given release version \"{0}\" is not found. "},
    {CONVERT_DOCUMENT_LASTUPDATE_NULL, "Encountered unmarshal error while converting document \"{0}\" to last_update object"},
    {ARTIFACT_CONTENT_IS_NOT_VALID, "Artifact content is not valid. It either does not exist in the contributing jar, is null or is not stored in a byte array."},
    {DOMAIN_INFO_ERROR, "Failed to load owsm jars for domain \"{0}\" due to underlying error \"{1}\"."},
    {DOMAIN_INFO_NULL, "Domain information retrieved for domain \"{0}\" is null."},
    {OWSM_INFO_NULL, "OWSM artifact infomation retrieved for domain \"{0}\" is null."},
    {OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_NULL, "While trying to get artifact jar path, domain info retrieved for domain \"{0}\" is null."},
    {OWSM_ARTIFACT_JARPATH_DOMAIN_INFO_ERROR, "While trying to get artifact jar path, encountered error in domain info for domain \"{0}\"."},
    {OWSM_ARTIFACT_JARPATH_DOMAIN_NULL_ERROR, "While trying to get artifact jar path, domain path retrieved from domain info is null."},
    {ARTIFACT_BYTE_TO_JAR_FAIL, "Failure in converting byte array into a Jar file."},
    {MARK_PREOFFLINESEEDING_REPOSITORY, "Encountered a repository that was created prior to the 12.1.3 release as custom policy store, which may cause compatibility issues."},
    {MARK_NO_CONTRIBUTION_REPOSITORY, "Encountered a repository that is a custom policy store; therefore, it cannot be upgraded."},
    {INVALID_PM_MODE, "PM mode {0} is invalid"},
    {XPATH_EVALUATION_ERROR, "Exception occured evaluating xpath in document {0}"},
    {CONFIG_FILE_NOT_FOUND, "Config file list is empty after xpath evaluation in document {0}"},
    {SEED_CONFIGURATION_PROCESSOR_STARTED, "Seeding of WSM Repository has started."},
    {SEED_CONFIGURATION_PROCESSOR_ENDED, "Seeding of WSM Repository has ended."},
    {SEED_CONFIGURATION_PROCESSOR_BEGIN_PROCESS, "Seeding of WSM Repository is about to process document from \"{0}\"."},
    {SEED_CONFIGURATION_PROCESSOR_FINISHED_PROCESS, "Seeding of WSM Repository has finished to process document from \"{0}\"."},
    {SEED_CONFIGURATION_PROCESSOR_ABORTED, "Seeding of WSM Repository has been aborted."}
  };

  /**
   * Returns the static CONTENTS array itself rather than a copy, so every instance shares one
   * table and a caller must not change its rows.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
