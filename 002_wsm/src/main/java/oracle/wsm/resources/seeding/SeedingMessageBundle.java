package oracle.wsm.resources.seeding;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Maps each message key declared in SeedingMessageID to its text, so callers can log by key
 * through the inherited WsmMessageBundle machinery.
 */
public class SeedingMessageBundle
  extends WsmMessageBundle
  implements SeedingMessageID
{
  /**
   * Each row pairs a key with its message text. Rows are looked up by key, so their order does not
   * matter, but every key must match a constant value in SeedingMessageID exactly. Placeholders
   * are numbered from zero and are filled in argument order. For example, WSM-26305 needs four
   * arguments, and the current release id is the fourth one, {3}.
   */
  static final Object[][] CONTENTS = {
    OJDL_MARKER_CONTENTS,
    {"WSM-26301", "Did not find the required wsm-artifact.properties file under META-INF directory of jar file \"{0}\" "},
    {"WSM-26304", "The document \"{0}\" in the artifact update file has invalid number of release ids \"{1}\"; it should have either CreatedReleaseID or CreatedReleaseID followed by LastUpdatedReleaseID."},
    {"WSM-26305", "The \"{0}\" release id \"{1}\" of a document \"{2}\" should not be greater than the current release id \"{3}\"."},
    {"WSM-26306", "The lastUpdated release id \"{0}\" of a document \"{1}\" should not be less than the CreatedReleaseID \"{2}\"."},
    {"WSM-26308", "\"{0}\" property cannot be empty in the wsm-artifact.properties file of the artifiact jar \"{1}\"."},
    {"WSM-26312", "Jar path \"{0}\" that is either null, empty or does not end with artifacts/<componentName>/<jarName> is invalid."},
    {"WSM-26332", "Jar file path \"{0}\" is neither a jar file nor a directory."},
    {"WSM-26313", "Encountered IOException while trying to close stream of artifact jar \"{0}\"."},
    {"WSM-26309", "The CreatedReleaseID and LastUpdatedReleaseID of a document entry are not specified in the wsm-artifact.properties of jar \"{0}\"."},
    {"WSM-26314", "JAXBException is encountered while unmarshalling artifact document \"{0}\" from jar \"{1}\"."},
    {"WSM-26315", "PolicyParseFailedException is encountered while unmarshalling artifact document \"{0}\" from jar \"{1}\"."},
    {"WSM-26316", "Following validation errors were encountered while validating document \"{0}\" : \n {1}"},
    {"WSM-26310", "Encountered JAXBException during unmarshalling from: {0} to Contribution object."},
    {"WSM-26317", "Error occured while writing Contribution document \"{0}\" to he repository."},
    {"WSM-26325", "ReleaseId mapping for a given release version \"{0}\" is not found. "},
    {"WSM-26326", "Encountered unmarshal error while converting document \"{0}\" to last_update object"},
    {"WSM-26321", "Artifact content is not valid. It either does not exist in the contributing jar, is null or is not stored in a byte array."},
    {"WSM-26318", "Failed to load owsm jars for domain \"{0}\" due to underlying error \"{1}\"."},
    {"WSM-26327", "Domain information retrieved for domain \"{0}\" is null."},
    {"WSM-26328", "OWSM artifact infomation retrieved for domain \"{0}\" is null."},
    {"WSM-26330", "While trying to get artifact jar path, domain info retrieved for domain \"{0}\" is null."},
    {"WSM-26329", "While trying to get artifact jar path, encountered error in domain info for domain \"{0}\"."},
    {"WSM-26338", "While trying to get artifact jar path, domain path retrieved from domain info is null."},
    {"WSM-26331", "Failure in converting byte array into a Jar file."},
    {"WSM-26333", "Encountered a repository that was created prior to the 12.1.3 release as custom policy store, which may cause compatibility issues."},
    {"WSM-26334", "Encountered a repository that is a custom policy store; therefore, it cannot be upgraded."},
    {"WSM-26335", "PM mode {0} is invalid"},
    {"WSM-26336", "Exception occured evaluating xpath in document {0}"},
    {"WSM-26337", "Config file list is empty after xpath evaluation in document {0}"},
    {"WSM-26339", "Seeding of WSM Repository has started."},
    {"WSM-26340", "Seeding of WSM Repository has ended."},
    {"WSM-26341", "Seeding of WSM Repository is about to process document from \"{0}\"."},
    {"WSM-26342", "Seeding of WSM Repository has finished to process document from \"{0}\"."},
    {"WSM-26343", "Seeding of WSM Repository has been aborted."}
  };

  /**
   * Hands the key/text table to the base bundle. The same static array is returned on every call
   * rather than a copy.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
