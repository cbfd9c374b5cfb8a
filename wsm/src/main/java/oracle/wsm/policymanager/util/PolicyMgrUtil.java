/*
 * String forms go one way and model objects the other. Objects become text by casting them to
 * their implementation classes and marshalling the DOM document that owns their element. Text
 * becomes objects through PolicyUtil or the version 1 policy reader. Every failure is wrapped in a
 * PolicyManagerException. Each list form runs its single form through convertAll.
 */
package oracle.wsm.policymanager.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.AssertionTemplate;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.IPolicyAttachmentResult;
import oracle.wsm.policymanager.IPolicySubjectAttachmentResult;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.impl.PolicyAttachmentResultStr;
import oracle.wsm.policymanager.impl.PolicySubjectAttachmentResultStr;
import oracle.wsm.policymanager.internal.IPolicyAttachmentResultStr;
import oracle.wsm.policymanager.internal.IPolicySubjectAttachmentResultStr;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Node;

/**
 * Converts the objects of the client services to their string forms and back: policies, assertion
 * templates and policy attachments as their XML documents, policy references as the policy URI,
 * policy subjects as their resource pattern. Each conversion gives null for null.
 */
public class PolicyMgrUtil {

    /**
     * Its own interface so that a conversion may throw the checked PolicyManagerException, which
     * java.util.function.Function does not allow.
     */
    private interface Converter<A, B> {
        B convert(A a) throws PolicyManagerException;
    }

    /**
     * A null list gives null, and an empty list gives an empty one. Elements, null ones included,
     * are converted in order one for one. The first failure aborts the whole list and returns no
     * partial result.
     */
    private static <A, B> List<B> convertAll(List<A> list, Converter<A, B> converter) throws PolicyManagerException {
        if (list == null) {
            return null;
        }
        List<B> converted = new ArrayList<B>(list.size());
        for (A a : list) {
            converted.add(converter.convert(a));
        }
        return converted;
    }

    private static String marshal(Node root) throws PolicyManagerException {
        try {
            // The whole owner document is marshalled, not just the element. Every exception,
            // runtime ones included, is wrapped.
            return root == null ? null : XMLUtils.marshallDocument(root.getOwnerDocument());
        } catch (Exception e) {
            throw new PolicyManagerException(e);
        }
    }

    public static String convertPolicyToStr(IPolicy policy) throws PolicyManagerException {
        // The cast requires the Policy implementation. Any other IPolicy fails with
        // ClassCastException, which is not wrapped.
        return policy == null ? null : marshal(((Policy) policy).getElement());
    }

    public static List<String> convertPoliciesToStrs(List<IPolicy> policies) throws PolicyManagerException {
        return convertAll(policies, PolicyMgrUtil::convertPolicyToStr);
    }

    /**
     * @param validate see PolicyUtil.docToPolicy
     * @throws PolicyManagerException WSM-02106 when the text is not a policy
     */
    public static IPolicy convertStrToPolicy(String policy, boolean validate) throws PolicyManagerException {
        try {
            // Every exception is turned into WSM-02106 carrying the cause's message.
            return policy == null ? null : PolicyUtil.convertStrToPolicy(policy, validate);
        } catch (Exception e) {
            throw new PolicyManagerException("WSM-02106", new Object[] { e.getMessage() }, e);
        }
    }

    public static List<IPolicy> convertStrsToPolicies(List<String> policies, boolean validate)
        throws PolicyManagerException {
        // The same validate flag applies to every element.
        return convertAll(policies, policy -> convertStrToPolicy(policy, validate));
    }

    public static String convertATToStr(IAssertionTemplate template) throws PolicyManagerException {
        // Requires the AssertionTemplate implementation, as convertPolicyToStr requires Policy.
        return template == null ? null : marshal(((AssertionTemplate) template).getElement());
    }

    public static List<String> convertATsToStrs(List<IAssertionTemplate> templates) throws PolicyManagerException {
        return convertAll(templates, PolicyMgrUtil::convertATToStr);
    }

    public static IAssertionTemplate convertStrToAT(String template, boolean validate) throws PolicyManagerException {
        try {
            // Unlike policies, a failure here is wrapped with no message code.
            return template == null ? null : PolicyUtil.convertStrToAT(template, validate);
        } catch (Exception e) {
            throw new PolicyManagerException(e);
        }
    }

    public static String convertPolRefToStr(IPolicyReference reference) {
        // Only the policy URI is kept; the other fields of the reference are dropped.
        return reference == null ? null : reference.getPolicyURI();
    }

    public static List<String> convertPolRefsToStrs(List<IPolicyReference> references) throws PolicyManagerException {
        return convertAll(references, PolicyMgrUtil::convertPolRefToStr);
    }

    public static List<IPolicyReference> convertStrsToPolRefs(List<String> references) throws PolicyManagerException {
        // Null entries stay null rather than being handed to PolicyUtil.
        return convertAll(references, reference -> reference == null ? null : PolicyUtil.convertStrToPolRef(reference));
    }

    public static String convertPolicyAttachmentToStr(IPolicyAttachment attachment) throws PolicyManagerException {
        try {
            return attachment == null ? null : PolicyUtil.convertPolAttachmentToStr(attachment);
        } catch (Exception e) {
            throw new PolicyManagerException(e);
        }
    }

    public static List<String> convertPolicyAttachmentsToStrs(List<IPolicyAttachment> attachments)
        throws PolicyManagerException {
        return convertAll(attachments, PolicyMgrUtil::convertPolicyAttachmentToStr);
    }

    public static IPolicyAttachment convertStrToPolicyAttachment(String attachment) throws PolicyManagerException {
        try {
            // The text is encoded as UTF-8 bytes and parsed into a DOM document. Its root element
            // goes to the version 1 policy reader.
            return attachment == null ? null : PolicySerializerDeSerializerFactory.getPolicyReader(1).parsePolicyAttachment(
                XMLUtils.getDocFromInputStream(new ByteArrayInputStream(attachment.getBytes(StandardCharsets.UTF_8)), false)
                .getDocumentElement());
        } catch (Exception e) {
            throw new PolicyManagerException(e);
        }
    }

    /** The subject of a resource pattern; its subject type is the attachTo of the pattern's SUBJECT_TYPE. */
    public static IPolicySubject convertStrToPolicySubject(String resourcePattern) throws PolicyManagerException {
        if (resourcePattern == null) {
            return null;
        }
        try {
            // Only IllegalArgumentException from the pattern is wrapped. Other exceptions pass
            // through as they are.
            ResourcePattern pattern = new ResourcePattern(resourcePattern);
            ResourcePattern.SubjectType type = pattern.getSubjectType();
            // The subject type is null when the pattern has no subject type or that type has no
            // attachTo. For example, a pattern without SUBJECT_TYPE gives a subject with a null
            // type.
            return new PolicySubject(pattern.getAbsolutePortableExpression(),
                                     type == null || type.getAttachTo() == null ? null : type.getAttachTo().value());
        } catch (IllegalArgumentException e) {
            throw new PolicyManagerException(e);
        }
    }

    public static List<IPolicyAttachmentResultStr> convertPolicyAttachmentResultsToStrs(List<IPolicyAttachmentResult> results)
        throws PolicyManagerException {
        // The resource pattern and status are kept, and the policy reference is reduced to its
        // URI. A null result stays null.
        return convertAll(results, result -> result == null ? null : new PolicyAttachmentResultStr(
            result.getResourcePattern(), convertPolRefToStr(result.getPolicyReference()), result.getStatus()));
    }

    public static IPolicySubjectAttachmentResultStr convertPolicySubjectAttachmentResultToStr(IPolicySubjectAttachmentResult result)
        throws PolicyManagerException {
        // The nested attachment results go through the list conversion above, and the validation
        // errors are passed on as they are.
        return result == null ? null : new PolicySubjectAttachmentResultStr(
            convertPolicyAttachmentResultsToStrs(result.getAttachmentResults()), result.getValidationErrors());
    }
}
