package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * A reference of a policy set to a policy by its URI, with its status and config overrides.
 */
public class PolicyReferenceDTO extends BaseDTO {

    public String uri;
    public String status;
    /**
     * These overrides hold only for this reference, unlike the overrides of the set, which hold
     * for all its references.
     */
    public List<ConfigOverrideDTO> configOverrides;
}
