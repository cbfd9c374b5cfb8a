package oracle.wsm.metadata.feature;

/**
 * A feature of a policy subject that the policies applying to it may depend on.
 */
public abstract class AbstractPolicyFeature {
}
