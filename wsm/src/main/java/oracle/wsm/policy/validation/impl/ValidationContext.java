package oracle.wsm.policy.validation.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;

/**
 * The errors of one validation, in the order they were found.
 */
public class ValidationContext implements IValidationContext {

    /**
     * Kept in insertion order, so errors come out in the order addError was called; duplicates and
     * null are kept as given.
     */
    private final List<IValidationError> errors = new ArrayList<IValidationError>();

    /** Empty: the errors name what they are about in their arguments. */
    @Override
    public String getProcessingContext() {
        return "";
    }

    @Override
    public void addError(IValidationError error) {
        errors.add(error);
    }

    @Override
    public List<IValidationError> getValidationErrors() {
        // The live list, not a copy: whatever a caller adds or removes changes this context's
        // errors.
        return errors;
    }
}
