package oracle.wsm.policymanager;

import oracle.wsm.common.util.CommonUtil;

/**
 * A failure of the policy manager's client services, with its message code (WSM-02xxx) whose
 * text is in the "policymanager" message bundle.
 */
public class PolicyManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public PolicyManagerException(String errorCode) {
        this(errorCode, null, null);
    }

    public PolicyManagerException(String errorCode, Throwable cause) {
        this(errorCode, null, cause);
    }

    /** @param errorCode null for a failure that only its cause tells */
    public PolicyManagerException(String errorCode, Object[] params, Throwable cause) {
        // Without a code, the message is the cause's toString, or null when there is no cause
        // either. With a code, the message is that code's localized text with the params filled
        // in.
        super(errorCode == null ? (cause == null ? null : cause.toString())
              : CommonUtil.getLocalizedMessage("policymanager", null, errorCode, true, params), cause);
        this.errorCode = errorCode;
    }

    public PolicyManagerException(Throwable cause) {
        this(null, null, cause);
    }

    /** The message code; null when the exception only wraps its cause. */
    public String getErrorCode() {
        return errorCode;
    }
}
