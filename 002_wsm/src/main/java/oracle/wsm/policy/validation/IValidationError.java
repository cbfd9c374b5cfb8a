package oracle.wsm.policy.validation;

import java.util.Locale;

/**
 * One error that a validation found: a message code with its arguments.
 */
public interface IValidationError {

    String getErrorCode();

    /** The localized text of the error, with its code. */
    String getErrorMessage(Locale locale);
}
