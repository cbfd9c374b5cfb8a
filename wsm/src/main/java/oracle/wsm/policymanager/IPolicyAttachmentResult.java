package oracle.wsm.policymanager;

import java.io.Serializable;

import oracle.wsm.policy.model.IPolicyReference;

/**
 * The outcome of attaching or detaching one policy reference for a subject.
 */
public interface IPolicyAttachmentResult extends Serializable {

    /**
     * Lower-case constants: their names are what valueOf and enum serialization use, so renaming
     * them changes the stored form. There is no failure value.
     */
    enum ATTACHMENT_STATUS_ENUM {
        success, ignore
    }

    String getResourcePattern();

    IPolicyReference getPolicyReference();

    ATTACHMENT_STATUS_ENUM getStatus();
}
