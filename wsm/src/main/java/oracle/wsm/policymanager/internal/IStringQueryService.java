/*
 * Declares the query side of the repository in string form: callers pass names, paths, categories
 * and policy URIs as strings and get documents back as strings, lists of strings or string-keyed
 * maps. Every method except the three repository metadata getters declares PolicyManagerException,
 * and a few still use model types for their inputs or results.
 */
package oracle.wsm.policymanager.internal;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.SearchCriteria;

/**
 * IQueryService with the objects in their string forms: documents as XML, policy references as policy URIs,
 * policy subjects as resource patterns.
 */
public interface IStringQueryService {

    boolean areTransactionsSupportedAsBooleanValue() throws PolicyManagerException;

    String getAssertionTemplateAsString(String assertionTemplateName) throws PolicyManagerException;

    List<String> getAssertionTemplatesAsString(String path) throws PolicyManagerException;

    List<String> getAssertionTemplatesAsStringByCategory(String path, String category) throws PolicyManagerException;

    /**
     * One of the few methods taking a model type: the assertion is named by a QName, while
     * attachTo stays a plain string.
     */
    List<String> getAssertionTemplatesAsStringByQNameAndAttachTo(QName assertionQName, String attachTo) throws PolicyManagerException;

    String getAssertionTemplateVersionAsString(String assertionTemplateName, long version) throws PolicyManagerException;

    List<String> getAssertionTemplateVersionHistoryAsString(String templateName) throws PolicyManagerException;

    String getAttachmentAsString(String attachmentName) throws PolicyManagerException;

    String getAttachmentAsStringByPolicyName(String policyName) throws PolicyManagerException;

    List<String> getAttachmentsAsString(String path, String policyId) throws PolicyManagerException;

    List<String> getPoliciesAsString(String path) throws PolicyManagerException;

    List<String> getPoliciesAsStringByAttachTo(String path, List<String> attachToList) throws PolicyManagerException;

    List<String> getPoliciesAsStringByCategory(String path, String category) throws PolicyManagerException;

    List<String> getPoliciesAsStringByCategoryAndAttachTo(String path, String category, List<String> attachToList) throws PolicyManagerException;

    List<String> getPoliciesAsStringByID(String path, String policyID) throws PolicyManagerException;

    /**
     * The list and map variants take the same references and includeConfigs flag; the map form
     * pairs a String key with each returned string, where the list form returns the strings alone.
     */
    List<String> getPoliciesAsStringByPolicyReferences(List<String> polRefs, boolean includeConfigs) throws PolicyManagerException;

    Map<String, String> getPoliciesAsStringByPolicyReferencesMap(List<String> polRefs, boolean includeConfigs) throws PolicyManagerException;

    /**
     * The status filter is the model enum IPolicy.STATUS, not a string.
     */
    List<String> getPoliciesAsStringByPolicyStatus(String path, IPolicy.STATUS status) throws PolicyManagerException;

    List<String> getPoliciesAsStringForResource(String resourcePattern) throws PolicyManagerException;

    String getPolicyAsString(String policyName) throws PolicyManagerException;

    /**
     * Overload of the one-argument form with an explicit getConfig flag.
     */
    String getPolicyAsString(String policyName, boolean getConfig) throws PolicyManagerException;

    String getPolicyAsStringByID(String path, String policyID) throws PolicyManagerException;

    List<String> getPolicyReferencesAsStringForResource(String resourcePattern) throws PolicyManagerException;

    /**
     * Unlike its neighbours, returns IPolicyReference objects, in lists under String keys, for a
     * list of policy subject strings.
     */
    Map<String, List<IPolicyReference>> getPolicyReferencesForResource(List<String> policySubject) throws PolicyManagerException;

    String getPolicyVersionAsString(String policyName, long version) throws PolicyManagerException;

    /**
     * These three getters declare no checked exception and return a Date or a String directly.
     */
    Date getRepositoryCreationTimestamp();

    String getRepositorySeedLabel();

    Date getStoreTimestampAsDate();

    List<String> searchPoliciesAsString(SearchCriteria searchCriteria) throws PolicyManagerException;

    /**
     * Both validators report IValidationError lists keyed by String; the subject form takes a map
     * from String to lists of strings.
     */
    Map<String, List<IValidationError>> validatePoliciesString(List<String> policyStrs) throws PolicyManagerException;

    Map<String, List<IValidationError>> validatePolicySubjectsString(Map<String, List<String>> polSubjectsToValidate) throws PolicyManagerException;

    List<String> getPolicyVersionHistoryAsString(String policyName) throws PolicyManagerException;
}
