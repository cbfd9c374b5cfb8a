package oracle.wsm.policy.model;

/**
 * A reference to a policy by its URI.
 */
public interface IPolicyReference {

    /**
     * A separate enum from IPolicy.STATUS, with the same values; name() gives the text.
     */
    enum STATUS {
        enabled, disabled
    }

    String getPolicyURI();
}
