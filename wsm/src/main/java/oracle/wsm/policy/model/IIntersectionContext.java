package oracle.wsm.policy.model;

/**
 * Why the policies of two sides do not intersect; its text tells it.
 */
public interface IIntersectionContext {
}
