package oracle.wsm.metadata.model;

import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.policy.util.ResourcePattern;

/**
 * A policy subject, named by its resource pattern.
 */
public class PolicySubjectDefinition {

    private final ResourcePattern resourcePattern;

    /** @param features kept for callers: no feature changes the policies that apply */
    public PolicySubjectDefinition(ResourcePattern resourcePattern, AbstractPolicyFeature[] features) {
        // The features are not kept, so subjects with the same pattern behave alike whatever their
        // features.
        this.resourcePattern = resourcePattern;
    }

    public ResourcePattern getResourcePattern() {
        return resourcePattern;
    }
}
