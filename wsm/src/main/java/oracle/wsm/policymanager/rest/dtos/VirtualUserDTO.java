package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * The virtual user of a token attribute rule: a user made from the token, with its roles.
 */
public class VirtualUserDTO extends BaseDTO {

    public String enabled;
    public List<String> defaultRoles;
    public List<String> tokenRoleAttributes;
    /**
     * Each mapping is keyed by its tokenRole.
     */
    public List<TokenRoleMappingDTO> tokenRoleMappings;
}
