package oracle.wsm.policymanager.accessor;

import java.io.IOException;
import java.util.List;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.schema.sca11.PolicySet;

/**
 * Reads the documents that the calculation of a subject's policies needs.
 */
public interface IRepositoryAccessor {

    /** The global policy sets: the policy sets stored as global/&lt;name&gt;. */
    List<PolicySet> getGlobalPolicySets() throws IOException;

    /** The policy of a URI; null when there is none. */
    IPolicy getPolicy(String policyURI) throws IOException;
}
