package oracle.wsm.policymanager.rest;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.validation.IValidationError;

/**
 * A failure of a REST operation: a message ID of the "wsmrest" bundle with its arguments, or the
 * errors of a failed validation.
 */
public class WSMRestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    /**
     * Filled only by the validation constructor, so it stays empty for message-key failures.
     */
    private final List<String> details = new ArrayList<String>();

    public WSMRestException(String msgKey, Object[] args) {
        this(msgKey, args, null);
    }

    public WSMRestException(String msgKey, Object[] args, Throwable cause) {
        super(CommonUtil.getLocalizedMessage("wsmrest", null, msgKey, true, args), cause);
        // The message key doubles as the error code reported to clients.
        this.errorCode = msgKey;
    }

    /** A failed validation: the code and text of its first error, with the texts of all as details. */
    public WSMRestException(List<IValidationError> errors) {
        // The list must not be empty: the first error supplies both the message and the code, and
        // List.get fails on an empty list.
        super(errors.get(0).getErrorMessage());
        this.errorCode = errors.get(0).getErrorCode();
        for (IValidationError error : errors) {
            details.add(error.getErrorMessage());
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The texts of the validation errors; empty for other failures. */
    public List<String> getDetails() {
        return details;
    }
}
