package oracle.wsm.policy.validation.impl;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.validation.IValidationError;

/**
 * An error of a validator. Its text comes from the bundle of the policy component
 * (oracle.wsm.resources.policy) unless another component is set.
 */
public class ValidationError implements IValidationError {

    private final String errorCode;
    private final String processingContext;
    private final Object[] args;
    private String component = "policy";

    /** @param cause kept for callers, which pass none */
    public ValidationError(String errorCode, Throwable cause, String processingContext, Object... args) {
        this.errorCode = errorCode;
        this.processingContext = processingContext;
        this.args = args;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    /** The text, after the processing context when there is one. */
    @Override
    public String getErrorMessage() {
        String message = CommonUtil.getLocalizedMessage(component, null, errorCode, true, args);
        return processingContext == null || processingContext.isEmpty() ? message : processingContext + ": " + message;
    }

    @Override
    public void setResourceBundle(String component) {
        this.component = component;
    }
}
