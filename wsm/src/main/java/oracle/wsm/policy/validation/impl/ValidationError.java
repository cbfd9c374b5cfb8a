package oracle.wsm.policy.validation.impl;

import java.util.Locale;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.validation.IValidationError;

/**
 * An error of a validation. Its text comes from the bundle of the policy component
 * (oracle.wsm.resources.policy) unless another component is set.
 */
public class ValidationError implements IValidationError {

    private final String errorCode;
    private final String processingContext;
    private final Object[] args;
    /**
     * The only mutable field: setResourceBundle may switch the bundle after construction, and
     * every later message is looked up in the new one.
     */
    private String component = "policy";

    /**
     * @param cause kept for callers, which pass none
     * @param processingContext what was validated, e.g. the policy or subject
     */
    public ValidationError(String errorCode, Throwable cause, String processingContext, Object... args) {
        this.errorCode = errorCode;
        this.processingContext = processingContext;
        // The varargs array itself; with no extra arguments it is an empty array.
        this.args = args;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        String message = getErrorMessage(null);
        // A null or empty processingContext gives the bare message; otherwise the message follows
        // the context and ": ".
        return processingContext == null || processingContext.isEmpty() ? message : processingContext + ": " + message;
    }

    @Override
    public String getErrorMessage(Locale locale) {
        return CommonUtil.getLocalizedMessage(component, locale, errorCode, true, args);
    }

    @Override
    public void setResourceBundle(String component) {
        this.component = component;
    }

    @Override
    public String toString() {
        return getErrorMessage();
    }
}
