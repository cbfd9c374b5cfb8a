package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * A configuration property of a domain context: its category, name and values; source is
 * "default" for the default values, else the domain context that set them ("/WLS/base_domain").
 * Without values, an update reverts the property to its default.
 */
public class ConfigurationPropertyDTO extends BaseDTO {

    public String category;
    public String name;
    /**
     * On update, leaving out the values key reverts the property to its default, while an empty
     * list is stored as an empty setting.
     */
    public List<String> values;
    public String source;
}
