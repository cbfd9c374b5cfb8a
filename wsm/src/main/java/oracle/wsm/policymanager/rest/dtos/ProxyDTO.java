package oracle.wsm.policymanager.rest.dtos;

/**
 * The proxy of a token attribute rule.
 */
public class ProxyDTO extends BaseDTO {

    public String proxyhost;
    /**
     * The port is kept as text, as it is stored, not as a parsed number.
     */
    public String proxyport;
}
