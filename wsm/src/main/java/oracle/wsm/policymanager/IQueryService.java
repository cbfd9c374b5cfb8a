/*
 * Declares read access to the policy repository: policies and assertion templates found by name,
 * path, ID, category, attachTo, status, digest, reference or version, and attachments found by
 * name or policy. Lookups take either a repository path with a filter value, or a name, reference
 * or resource pattern string. Validation results come back as maps from the checked policy,
 * subject or ResourcePattern to its list of IValidationError.
 */
package oracle.wsm.policymanager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationError;

/**
 * Reads policies, assertion templates and policy attachments from the policy repository.
 */
public interface IQueryService {

    /** The policy attributes that SearchCriteria match. */
    enum Attributes {
        /**
         * One constant each for a policy's attachTo, status, category and ID.
         */
        POLICY_ATTACHTO, POLICY_STATUS, POLICY_CATEGORY, POLICY_ID
    }

    boolean areTransactionsSupported() throws PolicyManagerException;

    IAssertionTemplate getAssertionTemplate(String atName) throws PolicyManagerException;

    List<IAssertionTemplate> getAssertionTemplates(String atPath) throws PolicyManagerException;

    List<IAssertionTemplate> getAssertionTemplatesByCategory(String path, String category) throws PolicyManagerException;

    /**
     * Takes a single attachTo value, whereas getPoliciesByAttachTo and
     * getPoliciesByCategoryAndAttachTo take a list of them.
     */
    List<IAssertionTemplate> getAssertionTemplatesByQNameAndAttachTo(QName assertionQName, String attachTo) throws PolicyManagerException;

    /**
     * The version is a long, the same type IDocumentManager uses to delete a document version or
     * promote it to tip.
     */
    IAssertionTemplate getAssertionTemplateVersion(String assertionTemplateName, long version) throws PolicyManagerException;

    List<IAssertionTemplate> getAssertionTemplateVersionHistory(String templateName) throws PolicyManagerException;

    IPolicyAttachment getAttachment(String attachmentName) throws PolicyManagerException;

    IPolicyAttachment getAttachmentByPolicyName(String policyName) throws PolicyManagerException;

    List<IPolicyAttachment> getAttachments(String path, String policyId) throws PolicyManagerException;

    List<IPolicy> getPolicies(String path) throws PolicyManagerException;

    List<IPolicy> getPoliciesByAssertionQNameAndAttachTo(String path, QName assertionQName, String attachTo) throws PolicyManagerException;

    List<IPolicy> getPoliciesByAttachTo(String path, List<String> attachToList) throws PolicyManagerException;

    List<IPolicy> getPoliciesByCategory(String path, String category) throws PolicyManagerException;

    List<IPolicy> getPoliciesByCategoryAndAttachTo(String path, String category, List<String> attachToList) throws PolicyManagerException;

    List<IPolicy> getPoliciesByID(String path, String policyID) throws PolicyManagerException;

    /**
     * Returns a plain list; the map forms below pair each IPolicyReference with an IPolicy.
     */
    List<IPolicy> getPoliciesByPolicyReferenceList(List<IPolicyReference> polrefList) throws PolicyManagerException;

    Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferenceMap(List<IPolicyReference> polrefList) throws PolicyManagerException;

    /**
     * Adds an includeConfigs flag to the list and map lookups by reference; the two forms above
     * take none.
     */
    List<IPolicy> getPoliciesByPolicyReferences(List<IPolicyReference> polRefs, boolean includeConfigs) throws PolicyManagerException;

    Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferencesMap(List<IPolicyReference> polRefs, boolean includeConfigs) throws PolicyManagerException;

    Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferencesMapObj(List<IPolicyReference> polRefs, boolean includeConfigs) throws PolicyManagerException;

    List<IPolicy> getPoliciesByPolicyStatus(String path, IPolicy.STATUS status) throws PolicyManagerException;

    /**
     * Compares two attribute and value pairs, smartDigest and smartDigests, together with
     * attachTo; the overload below compares one attribute.
     */
    List<IPolicy> getPoliciesBySmartDigestAndAttachTo(String path, QName smartDigest, String smartDigestValue, QName smartDigests, String smartDigestsValue, String attachTo) throws PolicyManagerException;

    List<IPolicy> getPoliciesBySmartDigestAndAttachTo(String path, QName attrQName, String smartDigestValue, String attachTo) throws PolicyManagerException;

    List<IPolicy> getPoliciesForResource(String resourcePattern) throws PolicyManagerException;

    IPolicy getPolicy(String policyName) throws PolicyManagerException;

    /**
     * Same lookup by name as the overload above, with a getConfig flag added.
     */
    IPolicy getPolicy(String policyName, boolean getConfig) throws PolicyManagerException;

    IPolicy getPolicyByID(String path, String policyID) throws PolicyManagerException;

    /**
     * Returns the references for a resource pattern string, while getPoliciesForResource returns
     * IPolicy objects for the same kind of string.
     */
    List<IPolicyReference> getPolicyReferencesForResource(String resourcePattern) throws PolicyManagerException;

    IPolicy getPolicyVersion(String policyName, long version) throws PolicyManagerException;

    List<IPolicy> getPolicyVersionHistory(String policyName) throws PolicyManagerException;

    /**
     * The only method here that declares no checked exception.
     */
    Date getStoreTimestamp();

    List<IPolicy> searchPolicies(SearchCriteria searchCriteria) throws PolicyManagerException;

    Map<IPolicy, List<IValidationError>> validatePolicies(List<IPolicy> policies) throws PolicyManagerException;

    Map<IPolicySubject, List<IValidationError>> validatePolicySubjects(Map<IPolicySubject, List<IPolicyReference>> polSubjectsToValidate) throws PolicyManagerException;

    /**
     * Takes ResourcePattern keys, the parsed form that PolicySubjectValidatorUtil and
     * PolicyCompatibilityChecker build from a subject's getResourcePattern string.
     */
    Map<ResourcePattern, List<IValidationError>> validatePolicySets(Map<ResourcePattern, List<IPolicyReference>> polSetsToValidate) throws PolicyManagerException;
}
