package oracle.wsm.policymanager.internal;

import java.io.Serializable;
import java.util.List;

import oracle.wsm.policy.validation.IValidationError;

/**
 * IPolicySubjectAttachmentResult with the outcomes in their string form.
 */
public interface IPolicySubjectAttachmentResultStr extends Serializable {

    /**
     * One outcome per policy reference.
     */
    List<IPolicyAttachmentResultStr> getAttachmentResults();

    /**
     * Validation of the subject as a whole, which the per-reference outcomes do not carry.
     */
    List<IValidationError> getValidationErrors();
}
