package oracle.wsm.policy.validation;

import java.util.Locale;

/**
 * One error found by a validation: a message ID with its arguments.
 */
public interface IValidationError {

    /**
     * The message ID, such as WSM-01870.
     */
    String getErrorCode();

    /** The text of the error, in the default locale, after what was validated when it is known. */
    String getErrorMessage();

    /** The localized text of the error, beginning with its message ID. */
    String getErrorMessage(Locale locale);

    /** The component whose bundle holds the message ID, e.g. "wsmrest"; "policy" unless set. */
    void setResourceBundle(String component);
}
