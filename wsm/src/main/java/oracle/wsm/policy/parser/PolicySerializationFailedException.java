package oracle.wsm.policy.parser;

/**
 * A policy object could not be written as a document.
 */
public class PolicySerializationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message; no cause is kept.
     */
    public PolicySerializationFailedException(String message) {
        super(message);
    }
}
