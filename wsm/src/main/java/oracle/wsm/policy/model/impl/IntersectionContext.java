package oracle.wsm.policy.model.impl;

import java.util.List;

import oracle.wsm.policy.model.IIntersectionContext;

/**
 * Two sides whose policies have no alternative in common: the digests of the alternatives of each
 * side (see IPolicy.getDigest).
 */
public class IntersectionContext implements IIntersectionContext {

    private final List<String> provided;
    private final List<String> required;

    public IntersectionContext(List<String> provided, List<String> required) {
        // The lists are kept as given, not copied, so later changes to them show in toString.
        this.provided = provided;
        this.required = required;
    }

    @Override
    public String toString() {
        return "No alternative of the policies " + provided + " is one of the alternatives " + required;
    }
}
