package oracle.wsm.search;

/**
 * The document types of the policy repository and the names of its own documents.
 */
public interface SearchConstants {

    /**
     * These strings are the type segment of a NAME criterion, as in /policies/..., and the names
     * DocumentType matches against. Matching uses equals, so case matters.
     */
    String DOCUMENT_TYPE_POLICIES = "policies";
    /** Also the folder of the policy sets inside seed jars. */
    String DOCUMENT_TYPE_POLICYSETS = "policysets";
    String DOCUMENT_TYPE_POLICYATTACHMENTS = "policyAttachments";
    String DOCUMENT_TYPE_CONTRIBUTIONS = "contributions";
    String DOCUMENT_TYPE_ADFCONFIG = "adfconfig";
    String DOCUMENT_TYPE_MODEL = "model";
    String DOCUMENT_TYPE_ASSERTIONMETADATA = "assertionmetadata";
    String DOCUMENT_TYPE_ASSERTIONTEMPLATES = "assertiontemplates";
    String DOCUMENT_TYPE_INTENTS = "intents";
    String DOCUMENT_TYPE_RESOURCE = "resource";
    String DOCUMENT_TYPE_CONFIGURATION = "configuration";
    String DOCUMENT_TYPE_CUSTOM = "custom";
    String DOCUMENT_TYPE_TOKENISSUERTRUST = "tokenissuertrust";
    String DOCUMENT_TYPE_VIRTUALAPPLICATION = "virtualapplication";
    String DOCUMENT_TYPE_IDENTITYPROFILE = "identityprofile";

    /** The document of the repository's UID, creation and last update times. */
    SearchCriterion TIMESTAMP_INFO_CRITERION = new SearchCriterion("repository", "timestamp-info");

    /** The repository information document of the older format ("lastupdate"). */
    SearchCriterion REPOSITORY_INFO_CRITERION = new SearchCriterion("repository", "lastupdate");

    /**
     * A new type needs both a string constant above and a constant here. Without the constant
     * here, getDocumentType returns null for that name.
     */
    enum DocumentType {
        POLICIES(DOCUMENT_TYPE_POLICIES), POLICYSETS(DOCUMENT_TYPE_POLICYSETS),
        POLICYATTACHMENTS(DOCUMENT_TYPE_POLICYATTACHMENTS), CONTRIBUTIONS(DOCUMENT_TYPE_CONTRIBUTIONS),
        ADFCONFIG(DOCUMENT_TYPE_ADFCONFIG), MODEL(DOCUMENT_TYPE_MODEL),
        ASSERTIONMETADATA(DOCUMENT_TYPE_ASSERTIONMETADATA), ASSERTIONTEMPLATES(DOCUMENT_TYPE_ASSERTIONTEMPLATES),
        INTENTS(DOCUMENT_TYPE_INTENTS), RESOURCE(DOCUMENT_TYPE_RESOURCE), CONFIGURATION(DOCUMENT_TYPE_CONFIGURATION),
        CUSTOM(DOCUMENT_TYPE_CUSTOM), TOKENISSUERTRUST(DOCUMENT_TYPE_TOKENISSUERTRUST),
        VIRTUALAPPLICATION(DOCUMENT_TYPE_VIRTUALAPPLICATION), IDENTITYPROFILE(DOCUMENT_TYPE_IDENTITYPROFILE);

        private final String name;

        DocumentType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The type of a document type name; null for a name that is not a document type. */
        public static DocumentType getDocumentType(String name) {
            // This is a linear scan over the constants with an exact, case-sensitive match.
            // "Policies" and a null name both end with null.
            for (DocumentType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
