/*
 * Immutable, serializable counterpart of PolicyAttachmentResult in which the policy reference is
 * held as a plain string instead of an object; the constructor fixes all three values and the
 * getters return them as given.
 */
package oracle.wsm.policymanager.impl;

import oracle.wsm.policymanager.IPolicyAttachmentResult;
import oracle.wsm.policymanager.internal.IPolicyAttachmentResultStr;

public class PolicyAttachmentResultStr implements IPolicyAttachmentResultStr {

    /**
     * Fixed stream identity for Java serialization, which this class needs because
     * IPolicyAttachmentResultStr extends Serializable.
     */
    private static final long serialVersionUID = 1L;

    private final String resourcePattern;
    private final String policyReference;
    private final IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM status;

    public PolicyAttachmentResultStr(String resourcePattern, String policyReference,
                                     IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM status) {
        this.resourcePattern = resourcePattern;
        this.policyReference = policyReference;
        this.status = status;
    }

    @Override
    public String getResourcePattern() {
        return resourcePattern;
    }

    @Override
    public String getPolicyReference() {
        return policyReference;
    }

    @Override
    public IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM getStatus() {
        return status;
    }
}
