package oracle.wsm.policy.model;

/**
 * A resource that policies are attached to, named by its resource pattern, with the status of the
 * attachment ("enabled", "disabled" or "unknown").
 */
public interface IPolicySubject {

    String getResourcePattern();

    /** The attachTo value of the subject's policies ("binding.server", "binding.client"); null if not known. */
    String getSubjectType();

    String getStatus();

    /**
     * Takes the same texts that getStatus returns.
     */
    void setStatus(String status);
}
