package oracle.wsm.policy.model;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.validation.IValidationContext;

/**
 * A WS-Policy 1.5 policy of the repository.
 */
public interface IPolicy {

    /** The ID of a policy (wsu:Id of its root). */
    QName idAttrQName =
        new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");

    /**
     * The smart digest of the service policy alternative that a client policy serves, in WSDLs of the
     * policy manager: the decimal String.hashCode() of the alternative's getDigest().
     */
    QName oracleSmartDigestAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "oracleSmartDigest");

    /**
     * The same in other WSDLs, for the category of the client policy: the hashCode() of the
     * alternative's getDigest(namespaces of the category, null, true).
     */
    QName smartDigestAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "smartDigest");

    /** Further smart digests of other WSDLs, each as "category:digest;" (see SmartDigestFactory). */
    QName smartDigestsAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "smartDigests");

    /** The values of the status of a policy (orawsp:status). */
    enum STATUS {
        /**
         * name() gives the lowercase text written in orawsp:status, e.g. "enabled". The constant
         * names must keep that spelling, or the texts they stand for change.
         */
        enabled, disabled
    }

    /** The name (URI) of the policy. */
    String getPolicyName();

    /** The orawsp:attachTo expression of the policy; null when it has none. */
    String getAttachTo();

    /** The name shown to users (orawsp:displayName); the policy name when it has none. */
    String getDisplayName();

    /** The version of the policy as the repository returned it; null when it tells none. */
    IVersionInfo getVersionInfo();

    /** Adds to the context the errors of the policy's own values. */
    void validate(IValidationContext context);

    /** The wsu:Id of the policy; null when it has none. */
    String getPolicyId();

    /** The orawsp:category of the policy; null when it has none. */
    String getCategory();

    /** The name of the root element, in the WS-Policy namespace of the policy. */
    QName getQName();

    /** The child assertions and operators of the policy. */
    List<IAssertion> getAssertions();

    /** Adds a copy of the assertion as the last child of the policy. */
    void addAssertion(IAssertion assertion);

    /**
     * The normal form of the policy: the same root, whose one wsp:ExactlyOne holds a wsp:All of the
     * assertions of each alternative.
     */
    IPolicy normalize();

    /** Whether the policy has more than one alternative. */
    boolean hasPolicyAlternatives();

    /** The policy whose assertions are those of both policies, with the root of this one. */
    IPolicy merge(IPolicy policy);

    /** getDigest(null, null, true). */
    String getDigest();

    /**
     * The text that tells the assertions of the policy: the "{namespace}name" of each, followed
     * when nested by the digest of its nested policy in parentheses, sorted and joined by ",";
     * operators are looked through. Compatible policies of a client and a service have the same
     * digest.
     *
     * @param namespaces the namespaces of the assertions that count; null for all
     * @param excluded the assertions left out; null for none
     * @param nested whether the assertions of nested policies count
     */
    String getDigest(List<String> namespaces, Set<QName> excluded, boolean nested);
}
