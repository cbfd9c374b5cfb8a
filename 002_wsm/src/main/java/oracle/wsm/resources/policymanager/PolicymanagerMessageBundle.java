package oracle.wsm.resources.policymanager;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy manager beans (PMMessageLogger).
 */
public class PolicymanagerMessageBundle extends WsmMessageBundle {

    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-02000", "The assertion template {0} cannot be read."},
        {"WSM-02002", "The policy {0} cannot be read."},
        {"WSM-02006", "Creating the policies failed: {0}"},
        {"WSM-02008", "The policies {0} cannot be deleted."},
        {"WSM-02009", "The assertion templates cannot be deleted."},
        {"WSM-02010", "The policies cannot be deleted."},
        {"WSM-02011", "The assertion template {0} cannot be deleted."},
        {"WSM-02012", "The policy {0} cannot be deleted."},
        {"WSM-02047", "Creating the policies failed: {0}"},
        {"WSM-02048", "Updating the policies failed: {0}"},
        {"WSM-02049", "Updating the assertion template failed."},
        {"WSM-02050", "Promoting the policy version failed: {0}"},
        {"WSM-02051", "Attaching the policies failed: {0}"},
        {"WSM-02053", "Promoting the assertion template version failed: {0}"},
        {"WSM-02059", "The repository does not keep versions: it is not transactional."},
        {"WSM-02101", "The policies cannot be read: {0}"},
        {"WSM-02102", "The policy name is empty or not valid."},
        {"WSM-02103", "The assertion template name is empty or not valid."},
        {"WSM-02105", "The attachTo values cannot be combined."},
        {"WSM-02106", "The text is not a policy: {0}"},
        {"WSM-02107", "Updating the policy failed: {0}"},
        {"WSM-02108", "Version {0} of the policy {1} cannot be read."},
        {"WSM-02109", "Version {0} of the assertion template {1} cannot be read."},
        {"WSM-02112", "The policy attachment name is empty."},
        {"WSM-02115", "The policies attached to {0} cannot be read: {1}"},
        {"WSM-02116", "The resource pattern is empty."},
        {"WSM-02117", "The policy attachments cannot be deleted."},
        {"WSM-02126", "Creating the policy failed: {0}"},
        {"WSM-02127", "Creating the assertion template failed: {0}"},
        {"WSM-02130", "The policy attachment {0} cannot be read."},
        {"WSM-02136", "The repository is not transactional: bulk operations are not supported."},
        {"WSM-02400", "The document \"{0}\" cannot be deleted because it is read-only."},
        {"WSM-02401", "The document \"{0}\" cannot be deleted because other documents reference it."},
        {"WSM-02402", "The document \"{0}\" to delete cannot be read: {1}"},
        {"WSM-02403", "Deleting a document failed: {0}"},
        {"WSM-02404", "The name of the document \"{0}\" is not valid: {1}"},
        {"WSM-02405", "Unexpected error: {0}"},
        {"WSM-02406", "Recording the usage of the document \"{0}\" failed: {1}"},
        {"WSM-02407", "A document URI used by a document is not valid: {0}"},
        {"WSM-02408", "The documents of the search \"{0}\" cannot be read from the repository: {1}"},
        {"WSM-02409", "The repository session is not in a state for this operation: {0}"},
        {"WSM-02410", "The policy is not valid: {0}"},
        {"WSM-02411", "The document \"{0}\" cannot be written because its name is not a valid path of NCNames."},
        {"WSM-02412", "The document \"{0}\" cannot be written because it does not exist and the mode is WRITE_EXISTING."},
        {"WSM-02413", "The document \"{0}\" cannot be written because it exists and the mode is WRITE_NEW."},
        {"WSM-02414", "\"{0}\" is not a write mode; use WRITE_NEW, WRITE_EXISTING or WRITE_ALWAYS."},
        {"WSM-02415", "The search expression \"{0}\" is not valid here."},
        {"WSM-02416", "The repository does not keep versions of documents."},
        {"WSM-02417", "The search expression \"{0}\" does not name exactly one document."},
        {"WSM-02418", "Version {1} of the document \"{0}\" is not available."},
        {"WSM-02419", "A version of the document \"{0}\" cannot be promoted because the document is read-only."},
        {"WSM-02420", "Promoting a document version failed: {0}"},
        {"WSM-02421", "Retrieving the referenced documents failed: {0}"},
        {"WSM-02422", "A flag of the retrieval is not a number: {0}"},
        {"WSM-02423", "A document name of the retrieval is not valid: {0}"},
        {"WSM-02424", "The attachTo value \"{0}\" cannot be expanded: {1}"},
        {"WSM-02425", "The document \"{0}\" cannot be created because documents of the category \"{1}\" are read-only."},
        {"WSM-02426", "The document \"{0}\" cannot be written because it is read-only and the mode is WRITE_EXISTING."},
        {"WSM-02427", "A document name to write is not valid: {0}"},
        {"WSM-02428", "The document that uses the documents is required."},
        {"WSM-02429", "The search criterion \"{0}\" cannot be parsed."},
        {"WSM-02487", "The document \"{0}\" was not found; it is skipped."},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
