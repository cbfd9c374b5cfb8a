/*
 * Declares the write side of the repository in string form: policies and assertion templates go in
 * and come back as strings, and attachments are changed through subject strings, resource patterns
 * and policy URIs. Attachment changes keyed by a policy subject string return one
 * IPolicySubjectAttachmentResultStr, while those keyed by a resource pattern return a list of
 * IPolicyAttachmentResultStr. Every method declares PolicyManagerException.
 */
package oracle.wsm.policymanager.internal;

import java.util.List;

import oracle.wsm.policymanager.PolicyManagerException;

/**
 * IUpdateService with the objects in their string forms (see IStringQueryService).
 */
public interface IStringUpdateService {

    IPolicySubjectAttachmentResultStr addAttachmentEntriesAsString(String polSubjectStr, List<String> polRefsStr) throws PolicyManagerException;

    List<IPolicyAttachmentResultStr> addAttachmentEntriesString(String resourcePattern, List<String> polRefStrs) throws PolicyManagerException;

    /**
     * Works from the policy's side, with one policy string and many resource patterns, the reverse
     * of the resource-pattern methods; removeAttachmentEntryString takes the same argument shape.
     */
    void addAttachmentEntryForPolicyString(String policy, List<String> resourcePatterns) throws PolicyManagerException;

    /**
     * Same question as IStringQueryService.areTransactionsSupportedAsBooleanValue, asked on the
     * update side.
     */
    boolean areTransactionsSupported() throws PolicyManagerException;

    String createAssertionTemplateFromString(String assertionTemplateStr) throws PolicyManagerException;

    List<String> createPoliciesFromString(List<String> polStrList) throws PolicyManagerException;

    String createPolicyFromString(String policyStr) throws PolicyManagerException;

    void deleteAllAssertionTemplates() throws PolicyManagerException;

    void deleteAllAttachments() throws PolicyManagerException;

    void deleteAllPolicies() throws PolicyManagerException;

    void deleteAssertionTemplate(String templateName) throws PolicyManagerException;

    void deleteAssertionTemplates(List<String> assertionTemplateNames) throws PolicyManagerException;

    void deleteAssertionTemplateString(String assertionTemplateStr) throws PolicyManagerException;

    /**
     * Versions are named by a list of Long numbers, as in deletePolicyVersions.
     */
    void deleteAssertionTemplateVersions(String assertionTemplateName, List<Long> versionNumbers) throws PolicyManagerException;

    /**
     * Overloaded by argument type: a list of policy subject strings, or a single resource pattern
     * string.
     */
    void deleteAttachmentEntries(List<String> policySubject) throws PolicyManagerException;

    void deleteAttachmentEntries(String resourcePattern) throws PolicyManagerException;

    IPolicySubjectAttachmentResultStr deleteAttachmentEntriesForPolSubjectString(String polSubjectStr, List<String> polRefsStr) throws PolicyManagerException;

    List<IPolicyAttachmentResultStr> deleteAttachmentEntriesForResourcePattern(String resourcePattern, List<String> polRefStrs) throws PolicyManagerException;

    void deletePolicies(List<String> polNameList) throws PolicyManagerException;

    void deletePolicy(String policyName) throws PolicyManagerException;

    void deletePolicyString(String policyStr) throws PolicyManagerException;

    void deletePolicyVersions(String policyName, List<Long> versionNumbers) throws PolicyManagerException;

    String promoteAssertionTemplateToTipString(String assertionTemplateName, long version) throws PolicyManagerException;

    /**
     * Promotion takes the version as a primitive long and returns a string, as does
     * promoteAssertionTemplateToTipString.
     */
    String promotePolicyToTipString(String policyName, long version) throws PolicyManagerException;

    String updateAssertionTemplateFromString(String assertionTemplateStr) throws PolicyManagerException;

    IPolicySubjectAttachmentResultStr updateAttachmentEntriesForPolSubject(String polSubjectStr, List<String> polRefStrs) throws PolicyManagerException;

    /**
     * Adds the runPolSubjVal flag to the two-argument form above.
     */
    IPolicySubjectAttachmentResultStr updateAttachmentEntriesForPolSubject(String polSubjectStr, List<String> polRefStrs, boolean runPolSubjVal) throws PolicyManagerException;

    List<IPolicyAttachmentResultStr> updateAttachmentEntriesForResourcePattern(String resourcePattern, List<String> polRefStrs) throws PolicyManagerException;

    List<String> updatePoliciesFromString(List<String> policyStrs) throws PolicyManagerException;

    String updatePolicyFromString(String policyStr) throws PolicyManagerException;

    void removeAttachmentEntryString(String policyStr, List<String> resourcePatterns) throws PolicyManagerException;
}
