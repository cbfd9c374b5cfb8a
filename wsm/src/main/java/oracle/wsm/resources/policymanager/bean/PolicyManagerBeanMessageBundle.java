/*
 * Supplies the localized text for the policy manager MBeans as a table of key/message pairs that
 * callers look up by key. Each key prefix (IDM, IAP, IUT, IRI, IUM) has one *_MBEAN_DESC entry
 * that describes the whole MBean. Keys ending in _DESC describe operations, and keys ending in
 * _PARAM describe operation parameters. The text is served through getContents, which returns the
 * static table.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * A list of all messages associated with {@code PolicyManagerBean}. All messages 
 * should be added in this class.
 */
public class PolicyManagerBeanMessageBundle extends WsmMessageBundle {

    /**
     * Public no-argument constructor, which ResourceBundle.getBundle needs in order to create the
     * bundle by reflection from its class name.
     */
    public PolicyManagerBeanMessageBundle() {
        super();
    }

    /**
     * Returns the contents of this resource bundle.
     * 
     * @return The resource contents for {@code PolicyManagerBeanMessageBundle}.
     */
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy; each row is a two-element
        // {key, message} pair.
        return contents;
    }

    /**
     * The resource contents for bundle "oracle.wsm.resources.
     * policymanager.bean.PolicyManagerBeanMessageBundle".
     */
    static final Object[][] contents = 
    {
        // IDM_* keys are for IDM messages.
        {"IDM_MBEAN_DESC", "A set of document-type agnostic APIs for managing the contents of the policy repository."},
        {"IDM_DELETE_DOCUMENTS_DESC", "Delete one or more documents from the repository."},
        {"IDM_DELETE_DOCUMENT_VERSION_DESC", "Delete a specific version of a document from the repository."},
        {"IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", "Promote a specific version of a single document to tip in the repository."},
        {"IDM_RETRIEVE_DOCUMENT_NAMES_DESC", "Query repository for the names of one or more documents."},
        {"IDM_RETRIEVE_DOCUMENTS_DESC", "Retrieve one or more documents."},
        {"IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", "Retrieve one or more documents per scope."},
        {"IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", "Retrieve multiple versions of one or more documents."},
        {"IDM_WRITE_DOCUMENTS_DESC", "Write one or more documents to the repository."},
        {"IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", "Query repository for the names of one or more documents as per flags."},
        {"IDM_DELETE_DOCUMENTS_FLAGS_DESC", "Delete one or more documents from the repository as per flags."},
        {"IDM_EXPR_DOC_PARAM", "Search expression identifying the document. "},
        {"IDM_EXPR_DOCS_PARAM", "Search expression identifying the documents. "},
        {"IDM_EXPR_DOCS_MAP_PARAM", "Map containing mapping between scope and search expression identifying the documents for that scope. "},
        {"IDM_VERSION_PARAM", "Version of the document."},
        {"IDM_FLAGS_PARAM", "Flags controlling data to be returned. "},
        {"IDM_DOC_TYPE_PARAM", "Type of document. If null, then the type will be derived from the QName of its root element. Unrecognized types will be treated as a \"custom\" type."},
        {"IDM_LIST_DOCS_PARAM", "Documents to be written."},
        {"IDM_MODE_PARAM", "Write Mode."},
        {"IDM_USER_PARAM", "User name."},
        {"IAP_RETRIEVE_POLICY_OVERRIDE_DESC", "Determine the list of config overrides applicable for given context and given policy."},
        // IAP_* keys are for IAP messages.
        {"IAP_MBEAN_DESC", "A collection of APIs for analyzing documents, converting information types, or otherwise processing data according to a predefined algorithm."},
        {"IAP_CALCULATE_EFFECTIVE_POLICIES_DESC", "Calculate the effective set of policies that are attached to a policy subject, further indicating whether the subject is secured and has a valid configuration."},
        {"IAP_CONVERT_EXPRESSION_STRFORM_DESC", "Convert a map of functions with argument values into an attachTo expression."},
        {"IAP_CONVERT_EXPRESSION_DESC", "Convert an attachTo expression into its component functions and their arguments."},
        {"IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", "Convert a Map of terms for a resource pattern into its corresponding String form."},
        {"IAP_CONVERT_RESOURCE_PATTERN_DESC", "Convert the String form of a resource pattern into the corresponding Map of terms."},
        {"IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", "Get descriptions for each term that can appear in a resource pattern."},
        {"IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC", "Get appliesTo expression for each type of resource that supports external attachment."},
        {"IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", "Get descriptions for each type of resource."},
        {"IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC", "Get expressions identifying policies that can be attached to each type of resource that supports external attachment."},
        {"IAP_GET_RESOURCE_TYPE_TERMS_DESC", "Get ordered list of terms for each type of resource."},
        {"IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", "Retrieve the list of policy categories supported for a given resource."},
        {"IAP_VALIDATE_DOCUMENTS_DESC", "Determine whether a document is valid."},
        {"IAP_VALIDATE_POLICYUSAGES_DESC", "Determine whether policies attached to a resource is valid."},
        {"IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC", "Retrieve the client policies that are compatible with the policies attached to a specific port in a service's WSDL."},
        {"IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC", "Retrieve the client policies that are compatible with the policies attached to a specific port in a service's WSDL."},
        {"IAP_CHECK_COMPATIBILITY_DESC", "Check the compatibility between client policies and the policies attached to a specific port in a service's WSDL."},
        {"IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", "Context for which config override will be retrieved from given policy."},
        {"IAP_POLICY_URI_PARAM", " Policy URI for which config override should be retrieved."},
        {"IAP_GENERATE_POLICIES_DESC", "Generate the client policies corresponding to the policies attached to a specific port in a service's WSDL."},
        {"IAP_POLICY_SUBJECT_MAP_PARAM", "Map of terms identifying a policy subject"},
        {"IAP_DIRECT_ATTACHMENTS_PARAM", "List of policies directly attached to the policy subject."},
        {"IAP_DIRECT_ATTACHMENTS_MAP_PARAM", "Map of policies directly attached to the policy subject against the override properties."},
        {"IAP_POLICY_SUBJECT_STRING_PARAM", "String form of resource pattern identifying a policy subject."},
        {"IAP_TERMS_PARAM", "Map of terms for resource pattern"},
        {"IAP_RESOURCE_PATTERN_PARAM", "String form of resource pattern."},
        {"IAP_DOCUMENT_PARAM", "Document to be validated."},
        {"IAP_EXTERNAL_ONLY_PARAM", "Restrict results to only those which apply to a type of resource that supports external attachment."},
        {"IAP_FUNCTIONS_PARAM", "Map of functions to be converted."},
        {"IAP_EXPRESSION_PARAM", "attachTo expression to be converted."},
        {"IAP_POLICYUSAGE_MAP_PARAM", "Map of string form of resource pattern and list of policy URIs attached to the resource pattern."},
        {"IAP_WSDL_DEFINITION_STRING_PARAM", "XML representation of the WSDL."},
        {"IAP_WSDL_URL_STRING_PARAM", "Url of the WSDL with http:// or file://."},
        {"IAP_SERVICEQNAME_STRING_PARAM", "WSDL service QName."},
        {"IAP_PORTNAME_STRING_PARAM", "WSDL service port name."},
        {"IAP_POLICYSET_STRING_PARAM", "Policy set containing list of attached policies."},
        {"IAP_POLICYURI_LIST_PARAM", "List of policy URIs attached to the policy subject."},
        // IUT_* keys for IUT API.
        {"IUT_MBEAN_DESC", "A set of APIs for tracking the documents that are being used by a resource and the intents that are being satisfied."},
        {"IUT_PURGE_USAGE_DESC", "Purge usage of the policy usage documents"},
        {"IUT_RECORD_USAGE_DOC_DESC", "Record usage of one or more documents by another document."},
        {"IUT_RECORD_USAGE_PS_DESC", "Record usage of one or more documents by a policy subject."},
        {"IUT_RETRIEVE_DOCUMENTS_USED_DESC", "Retrieve the documents that are used by a policy subject."},
        {"IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", "Retrieve the map containing documents against their status that are used by a policy subject."},
        {"IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", "Retrieve the resources that are using a document."},
        {"IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", "Retrieve the resources that are using a document against their status."},
        {"IUT_RETRIEVE_PROVIDED_INTENTS_DESC", "Determine the intents provided by the policies attached to a policy subject."},
        {"IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", "Retrieve the set of policy subject that are not secured."},
        {"IUT_DOCS_PARAM", "Expression identifying document that is used by other documents."},
        {"IUT_EXPR_DOCS_PARAM", "Expression identifying documents that is using other documents. Any empty or null string indicates that this document is not using any other documents, so all records of the document should be removed."},
        {"IUT_POLSUB_PARAM", "Resource Pattern identifying policy subject that is using documents."},
        {"IUT_EXPR_PS_PARAM", "Expression identifying documents being used by policy subject. Any empty or null string indicates that no documents are used by policy subject, so all records of the policy subject should be removed."},
        {"IUT_EXPR_MAP_PS_PARAM", "Map containing mapping between policy subject status (enabled/disabled/unknown) and documents being used by that subject. Any empty or null Map or key indicates that no documents are used by policy subject, so all records of the policy subject should be removed."},
        {"IUT_POLSUB_MAP_PARAM", " Map of terms identifying a policy subject."},
        {"IUT_DOCS_RES_PARAM", "Expression identifying the document that is being used by resources."},
        {"IUT_INTENTS_PARAM", "The set of intent QNames provided by the policies attached to this policy subject."},
        // IRI_* keys are for IRI APIs.
        {"IRI_MBEAN_DESC", "Set of methods to get the properties of the repository."},
        {"IRI_GET_WRITE_TIMESTAMP_DESC", "Get timestamp indicating the last time a write was made to the repository."},
        {"IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", "Determine whether the back-end repository supports creation, modification, or deletion of multiple documents within a single transaction."},
        {"IRI_IS_VERSIONING_SUPPORTED_DESC", "Determine whether the back-end repository supports document versioning."},
        {"IRI_GET_REPOS_UID_DESC", "Get the unique identifier for the Oracle WSM repository."},
        {"IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", "Get timestamp indicating the last time a write was made to the repository per tenant."},
        {"IRI_GET_PM_MODE_DESC", "Get the PM application mode for the Oracle WSM repository."},
        {"IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", "Get service instance status indicating the activate instances in Oracle WSM repository."},
        {"IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", "Set of scope."},
        // IUM_* keys are for IUM APIs.
        {"IUM_MBEAN_DESC", "A set of APIs for upgrading the documents that lets user manage the OWSM repository."},
        {"IUM_IS_SEEDED_DESC", "This API indicate the state of the repository and allow the user to decide whether they need to seed the repository or not."},
        {"IUM_UPGRADE_WSM_REPOSITORY_DESC", "Upgrade the OWSM repository to add documents that have been newly introduced since the last installed release."},
        {"IUM_RESET_WSM_REPOSITORY_DESC", "Reset the OWSM repository by removing all documents in it and re-adding the latest version shipped with the current release."},
        {"IUM_SEED_WSM_REPOSITORY_DESC", "Seeds the OWSM repository by adding add documents presents in wsm-seed-policies.jar. This method invoke once when wsm-pm application will start and perform seeding if OWSM repository is not already seeded, otherwise return without seeding."},
        {"IUT_MARK_AS_SEEDED_DESC", "This API allows user to explicitly mark a repository as seeded, without actually seeding any documents present in wsm-seed-policies.jar."},
        {"IUM_DELETE_PARTITION_PARAM", "If set to true, all documents in the WSM partition space will be deleted.This includes custom documents that users may have created.If set to false, only documents there were shipped by Oracle will be removed."},
        {"IUM_LABEL_PARAM" , "Product label used to seed repository."},
    };

}
