package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * The trusted key of a token issuer: where its keys are published and which keys it signs with.
 */
public class TrustedKeyDTO extends BaseDTO {

    public String mdurl;
    /**
     * Kept as text, as it is stored; no unit is applied here.
     */
    public String refreshinterval;
    public String trust;
    public List<KeyIdentifierDTO> keyidentifiers;
}
