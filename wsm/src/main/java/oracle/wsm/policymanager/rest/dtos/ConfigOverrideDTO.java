package oracle.wsm.policymanager.rest.dtos;

import com.fasterxml.jackson.annotation.JsonAnySetter;

/**
 * A configuration override, {"name":"reference.priority","value":"3"}; it is read from the short
 * form {"reference.priority":"3"} too.
 */
public class ConfigOverrideDTO extends BaseDTO {

    public String name;
    public String value;

    /**
     * Every key other than name and value lands here; with several such keys, the last one read
     * wins.
     */
    @JsonAnySetter
    public void setOverride(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
