package oracle.wsm.policy.validation;

import java.util.List;

/**
 * Collects the errors that the validators find while checking one input.
 */
public interface IValidationContext {

    /** What is being validated; validators put it into each error they build. */
    String getProcessingContext();

    /**
     * Validators add errors here instead of throwing, so one pass reports every error.
     */
    void addError(IValidationError error);

    List<IValidationError> getValidationErrors();
}
