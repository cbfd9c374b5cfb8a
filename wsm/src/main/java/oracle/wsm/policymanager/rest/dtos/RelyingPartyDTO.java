package oracle.wsm.policymanager.rest.dtos;

/**
 * A relying party of a JWT token issuer.
 */
public class RelyingPartyDTO extends BaseDTO {

    /**
     * Held in the relyingparties list of its TokenIssuerDTO.
     */
    public String rptype;
    public String rpvalue;
}
