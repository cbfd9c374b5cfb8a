package oracle.wsm.policy.validation;

/**
 * One error found by a validator: a message ID with its arguments.
 */
public interface IValidationError {

    String getErrorCode();

    /** The text of the error, in the default locale, beginning with its message ID. */
    String getErrorMessage();

    /** The component whose bundle holds the message ID, e.g. "wsmrest". */
    void setResourceBundle(String component);
}
