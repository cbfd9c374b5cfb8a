package oracle.wsm.policymanager.rest.dtos;

/**
 * A key of a trusted key, named by its key type, value type and value.
 */
public class KeyIdentifierDTO extends BaseDTO {

    public String keytype;
    public String valuetype;
    public String value;
    /**
     * Kept as text, as it is read, not as a boolean.
     */
    public String enabled;
}
