package oracle.wsm.policymanager.rest.dtos;

import java.util.List;

/**
 * A token issuer of a trust document, named by its issuer name and token type.
 */
public class TokenIssuerDTO extends BaseDTO {

    public String issuername;
    public String tokentype;
    /**
     * Kept as text, like the other enabled fields of these DTOs.
     */
    public String enabled;
    public TrustedKeyDTO trustedkey;
    public List<RelyingPartyDTO> relyingparties;
    public DiscoveryInfoDTO discoveryinfo;
}
