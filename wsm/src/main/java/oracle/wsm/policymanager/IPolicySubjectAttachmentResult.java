package oracle.wsm.policymanager;

import java.io.Serializable;
import java.util.List;

import oracle.wsm.policy.validation.IValidationError;

/**
 * The outcomes of attaching or detaching policies for a subject, with the subject's validation
 * errors.
 */
public interface IPolicySubjectAttachmentResult extends Serializable {

    /**
     * One entry per policy reference attached or detached.
     */
    List<IPolicyAttachmentResult> getAttachmentResults();

    /**
     * Errors of the subject as a whole, not tied to one attachment result.
     */
    List<IValidationError> getValidationErrors();
}
