package oracle.wsm.policy.validation.impl;

import java.util.Locale;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.validation.IValidationError;

/**
 * A validation error whose text is the message of its code in the bundle of a component.
 */
public class ValidationError implements IValidationError {

    private final String errorCode;
    private final String component;
    private final String processingContext;
    private final Object[] args;

    /**
     * @param component the message component of the code (CommonUtil.getLocalizedMessage); null for
     *        "policy"
     * @param processingContext what was validated, e.g. the policy or subject
     */
    public ValidationError(String errorCode, String component, String processingContext, Object... args) {
        this.errorCode = errorCode;
        this.component = component == null ? "policy" : component;
        this.processingContext = processingContext;
        this.args = args;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage(Locale locale) {
        return CommonUtil.getLocalizedMessage(component, locale, errorCode, true, args);
    }

    @Override
    public String toString() {
        return processingContext + ": " + getErrorMessage(null);
    }
}
