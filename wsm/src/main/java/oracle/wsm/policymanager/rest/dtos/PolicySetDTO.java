package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * A global policy set: the type of subjects it applies to ("ws-service"), its scope (a scope
 * expression such as Domain("*")), constraint, description, status, config overrides and policy
 * references. In the repository it is an SCA policySet (see PolicySetMgmtService); source is the
 * scope of the document ("global" or "tenant").
 */
public class PolicySetDTO extends BaseDTO {

    public String name;
    public String type;
    public String scope;
    public String constraint;
    public String description;
    public String status;
    /**
     * One name may exist with several sources; a listing of policy sets gives one entry per name
     * and source.
     */
    public String source;
    /**
     * Unscoped: they hold for every reference of the set, in addition to each reference's own
     * overrides.
     */
    public List<ConfigOverrideDTO> configOverrides;
    public List<PolicyReferenceDTO> policyReferences;
}
