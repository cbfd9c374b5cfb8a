package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * The name id of a token attribute rule: the attribute of the token that names the user.
 */
public class NameIdDTO extends BaseDTO {

    public String nameidAttribute;
    /**
     * Managed like an attribute mapping, through NameIdMappingMgmtService.
     */
    public AttributeMappingDTO mapping;
    public List<String> filter;
}
