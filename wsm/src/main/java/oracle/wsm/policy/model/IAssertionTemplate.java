package oracle.wsm.policy.model;

/**
 * A template from which assertions of policies are made.
 */
public interface IAssertionTemplate {

    /** The name (URI) of the template. */
    String getName();

    /** The version of the template as the repository returned it; null when it tells none. */
    IVersionInfo getVersionInfo();
}
