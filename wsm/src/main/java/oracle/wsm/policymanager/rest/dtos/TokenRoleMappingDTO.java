package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * The roles that a role of the token maps to, named by the token role.
 */
public class TokenRoleMappingDTO extends BaseDTO {

    public String tokenRole;
    /**
     * One token role may map to several roles.
     */
    public List<String> mappingRoles;
}
