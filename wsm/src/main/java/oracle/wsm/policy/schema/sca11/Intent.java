package oracle.wsm.policy.schema.sca11;

/**
 * An SCA 1.1 intent: a requirement that policies provide.
 */
public class Intent {
}
