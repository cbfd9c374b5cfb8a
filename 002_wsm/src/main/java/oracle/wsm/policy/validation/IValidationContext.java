package oracle.wsm.policy.validation;

import java.util.List;

/**
 * Collects the errors that a validation finds.
 */
public interface IValidationContext {

    void addError(IValidationError error);

    /** The errors in the order they were added; empty when valid. */
    List<IValidationError> getValidationErrors();
}
