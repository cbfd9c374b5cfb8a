package oracle.wsm.policymanager.rest.dtos;

/**
 * The mapping of a token attribute (or of a name id) to an attribute of the user.
 */
public class AttributeMappingDTO extends BaseDTO {

    /**
     * This field and userMappingAttribute are the only two that
     * AttributeMappingMgmtService.validateMapping checks.
     */
    public String userAttribute;
    public String userMappingAttribute;
}
