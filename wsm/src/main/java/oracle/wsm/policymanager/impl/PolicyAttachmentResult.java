/*
 * Immutable record of one attachment outcome: the resource pattern, the policy reference object
 * and its status, each set once by the constructor and returned unchanged by the getters.
 */
package oracle.wsm.policymanager.impl;

import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policymanager.IPolicyAttachmentResult;

public class PolicyAttachmentResult implements IPolicyAttachmentResult {

    private static final long serialVersionUID = 1L;

    private final String resourcePattern;
    private final IPolicyReference policyReference;
    private final ATTACHMENT_STATUS_ENUM status;

    /**
     * No argument is checked, so a null value is stored and later returned exactly as given.
     */
    public PolicyAttachmentResult(String resourcePattern, IPolicyReference policyReference,
                                  ATTACHMENT_STATUS_ENUM status) {
        this.resourcePattern = resourcePattern;
        this.policyReference = policyReference;
        this.status = status;
    }

    @Override
    public String getResourcePattern() {
        return resourcePattern;
    }

    @Override
    public IPolicyReference getPolicyReference() {
        return policyReference;
    }

    @Override
    public ATTACHMENT_STATUS_ENUM getStatus() {
        return status;
    }
}
