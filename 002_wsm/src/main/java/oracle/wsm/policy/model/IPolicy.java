package oracle.wsm.policy.model;

/**
 * A WS-Policy 1.5 policy of the repository.
 */
public interface IPolicy {
}
