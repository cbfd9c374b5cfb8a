package oracle.wsm.policymanager.rest.dtos;

/**
 * Where the keys of a token issuer are discovered.
 */
public class DiscoveryInfoDTO extends BaseDTO {

    /**
     * All fields are optional strings; null ones are left out of the JSON.
     */
    public String baseUrl;
    public String discoveryUrl;
    public String idcsClientCsfkey;
    public String idcsClientTenant;
}
