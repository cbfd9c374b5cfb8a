/*
 * Declares the write operations of the policy manager's client services. Every method reports
 * failure through the checked PolicyManagerException, so callers handle a single exception type.
 * Policies and assertion templates are passed whole, and policies can also be passed as lists.
 * Attachments are changed through a policy subject plus a list of policy references, and the
 * answer is an IPolicySubjectAttachmentResult.
 */
package oracle.wsm.policymanager;

import java.util.List;

import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;

/**
 * Creates, updates and deletes policies and assertion templates in the policy repository and attaches
 * policies to policy subjects.
 */
public interface IUpdateService {

    IPolicySubjectAttachmentResult addAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException;

    IAssertionTemplate createAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException;

    IPolicy createPolicy(IPolicy policy) throws PolicyManagerException;

    /**
     * The list form of createPolicy, matching updatePolicies for bulk writes.
     */
    List<IPolicy> createPolicy(List<IPolicy> polList) throws PolicyManagerException;

    void deleteAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException;

    void deleteAssertionTemplateInternalAllowReadOnly(IAssertionTemplate assertionTemplate) throws PolicyManagerException;

    IPolicySubjectAttachmentResult deleteAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException;

    void deletePolicy(IPolicy policy) throws PolicyManagerException;

    void deletePolicyInternalAllowReadOnly(IPolicy policy) throws PolicyManagerException;

    /**
     * Chooses the stored version by its number together with the name, so the caller supplies a
     * version number rather than the document object.
     */
    IAssertionTemplate promoteAssertionTemplateToTip(String assertionTemplateName, long version) throws PolicyManagerException;

    IPolicy promotePolicyToTip(String policyName, long version) throws PolicyManagerException;

    IAssertionTemplate updateAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException;

    IPolicySubjectAttachmentResult updateAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException;

    /**
     * Takes the same subject and references as the two-argument form, plus the runPolSubjVal flag,
     * whose effect rests with the implementing class.
     */
    IPolicySubjectAttachmentResult updateAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs, boolean runPolSubjVal) throws PolicyManagerException;

    List<IPolicy> updatePolicies(List<IPolicy> policies) throws PolicyManagerException;

    IPolicy updatePolicy(IPolicy policy) throws PolicyManagerException;
}
