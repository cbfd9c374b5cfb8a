package oracle.wsm.policy.model;

/**
 * A policy or policy value is not valid.
 */
public class PolicyModelException extends Exception {

    /**
     * Exceptions are serializable, so this ID must change when the serialized form does.
     */
    private static final long serialVersionUID = 1L;

    public PolicyModelException(String message) {
        super(message);
    }
}
