package oracle.wsm.policy.validation.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;

public class ValidationContext implements IValidationContext {

    private final List<IValidationError> errors = new ArrayList<IValidationError>();

    @Override
    public void addError(IValidationError error) {
        errors.add(error);
    }

    @Override
    public List<IValidationError> getValidationErrors() {
        return errors;
    }
}
