package oracle.wsm.policymanager.internal;

import java.io.Serializable;

import oracle.wsm.policymanager.IPolicyAttachmentResult;

/**
 * IPolicyAttachmentResult with the policy reference in its string form (the policy URI).
 */
public interface IPolicyAttachmentResultStr extends Serializable {

    /**
     * Pattern of the policy subject this outcome belongs to, in the same string form the update
     * calls take.
     */
    String getResourcePattern();

    /**
     * The policy URI, in place of the object reference.
     */
    String getPolicyReference();

    /**
     * Shares its status values with the object-form result, so both forms report outcomes the same
     * way.
     */
    IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM getStatus();
}
