package oracle.wsm.policyimport.compatibility;

/**
 * The compatibility of policies with a WSDL could not be checked.
 */
public class CompatibilityCheckException extends Exception {

    private static final long serialVersionUID = 1L;

    public CompatibilityCheckException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, for example the IOException raised while filtering ignorable assertions.
     */
    public CompatibilityCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}
