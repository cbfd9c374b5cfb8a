/*
 * Adds, reads, deletes and updates the discoveryinfo object of a token issuer in a trust document;
 * the issuer is found by issuer name and token type through IssuerMgmtService.findIssuer. Add and
 * update validate with validateDiscoveryInfo and call checkValid. Add, update and delete change
 * the trust read at the start of the call, write it back with writeTrust, and return a status
 * message.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.DiscoveryInfoValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the discovery info of a token issuer (DiscoveryInfoResource).
 */
public class DiscoveryInfoMgmtService {

    static final String DISCOVERYINFO = "discoveryinfo";

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addDiscoveryInfo(String trustName, String issuerName, String tokenType, JsonNode discoveryInfo)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode issuer = IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType);
        IValidationContext ctx = new ValidationContext();
        validateDiscoveryInfo(ctx, discoveryInfo);
        TrustMgmtService.checkValid(ctx);
        String what = describe(trustName, issuerName, tokenType);
        // This class validates and writes by itself, so it uses the static addPart on the issuer
        // rather than the trust-level addPart that takes a validator.
        TrustMgmtService.addPart(issuer, DISCOVERYINFO, discoveryInfo, what);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", what);
    }

    public JsonNode getDiscoveryInfo(String trustName, String issuerName, String tokenType) throws WSMRestException {
        return TrustMgmtService.part(IssuerMgmtService.findIssuer(trusts.readTrust(trustName), trustName, issuerName,
                                                                  tokenType),
                                     DISCOVERYINFO, describe(trustName, issuerName, tokenType));
    }

    public ObjectNode deleteDiscoveryInfo(String trustName, String issuerName, String tokenType)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, tokenType);
        TrustMgmtService.removePart(IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType),
                                    DISCOVERYINFO, what);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets the fields of the diff and checks the discovery info they give. */
    public ObjectNode updateDiscoveryInfo(String trustName, String issuerName, String tokenType, ObjectNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, tokenType);
        ObjectNode discoveryInfo = TrustMgmtService.part(
            IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType), DISCOVERYINFO, what);
        // setAll copies every field of the diff over the current values. A field absent from the
        // diff keeps its value, and a diff field set to JSON null is stored as null.
        discoveryInfo.setAll(diff);
        IValidationContext ctx = new ValidationContext();
        // Validation runs on the merged object, so a partial diff is checked together with the
        // fields it leaves unchanged. If checkValid fails, writeTrust is not reached and the
        // change exists only in the in-memory trust.
        validateDiscoveryInfo(ctx, discoveryInfo);
        TrustMgmtService.checkValid(ctx);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", what);
    }

    /**
     * Worked example: trust t, issuer i and token type jwt give "discoveryinfo of " followed by
     * the issuer description from IssuerMgmtService.
     */
    static String describe(String trustName, String issuerName, String tokenType) {
        return "discoveryinfo of " + IssuerMgmtService.describe(trustName, issuerName, tokenType);
    }

    /**
     * Only four fields are checked (baseUrl, discoveryUrl and the two IDCS client fields), each
     * read as text.
     */
    static void validateDiscoveryInfo(IValidationContext ctx, JsonNode discoveryInfo) {
        new DiscoveryInfoValidator().validateDiscoveryInfo(ctx, TrustMgmtService.text(discoveryInfo, "baseUrl"),
                                                           TrustMgmtService.text(discoveryInfo, "discoveryUrl"),
                                                           TrustMgmtService.text(discoveryInfo, "idcsClientCsfkey"),
                                                           TrustMgmtService.text(discoveryInfo, "idcsClientTenant"));
    }
}
