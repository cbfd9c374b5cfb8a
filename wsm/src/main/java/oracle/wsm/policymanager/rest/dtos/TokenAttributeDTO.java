package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * An attribute of the token that a token attribute rule takes, named by its name.
 */
public class TokenAttributeDTO extends BaseDTO {

    /**
     * The key of the attribute: addAttributes keeps names unique within one rule.
     */
    public String name;
    public AttributeMappingDTO mapping;
    public List<String> filter;
}
