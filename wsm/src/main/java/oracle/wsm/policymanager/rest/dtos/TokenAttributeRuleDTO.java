package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * A token attribute rule of a trust document, named by its issuer name and identifier (either may
 * be NONE), with its name id, virtual user, attributes and proxy.
 */
public class TokenAttributeRuleDTO extends BaseDTO {

    public String issuername;
    public String identifier;
    public NameIdDTO nameid;
    public VirtualUserDTO virtualuser;
    /**
     * Each attribute is unique by name within the rule, and its filter and mapping are managed
     * separately.
     */
    public List<TokenAttributeDTO> attributes;
    public ProxyDTO proxy;
}
