package oracle.wsm.policy.model;

import javax.xml.namespace.QName;

import oracle.wsm.policy.validation.IValidationContext;

/**
 * A WS-Policy 1.5 policy of the repository.
 */
public interface IPolicy {

    /** The ID of a policy (wsu:Id of its root). */
    QName idAttrQName =
        new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");

    /** The values of the status of a policy (orawsp:status). */
    enum STATUS {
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
}
