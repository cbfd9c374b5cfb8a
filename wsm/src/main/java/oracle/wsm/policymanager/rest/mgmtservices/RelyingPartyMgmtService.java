/*
 * Manages the relying parties array of one issuer of a trust, with each relying party keyed by its
 * rptype and rpvalue pair. Every call reads the whole trust and finds the issuer through
 * IssuerMgmtService.findIssuer. It then edits the relyingparties array in place with
 * TrustMgmtService's array helpers and writes the entire trust back. Reading is a plain select
 * over the array, and there is no update operation.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;
import java.util.Objects;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.repositoryvalidator.RelyingPartyValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the relying parties of a JWT token issuer (RelyingPartyResource), each named by
 * its type and value.
 */
public class RelyingPartyMgmtService {

    static final String RELYINGPARTIES = "relyingparties";
    /**
     * The order of these fields matters: the type and value arguments are matched against them by
     * position in select, remove and addUnique.
     */
    private static final String[] KEY = { "rptype", "rpvalue" };

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addRPs(String trustName, String issuerName, String tokenType, ArrayNode relyingParties)
        throws WSMRestException {
        // Here the trust and issuer are looked up before the input is checked, so a missing trust
        // or issuer is reported ahead of any invalid relying party.
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode issuer = IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType);
        // One context gathers the errors of every relying party, so checkValid reports them all
        // together and adds nothing if any one of them is bad.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode relyingParty : relyingParties) {
            validateRelyingParty(ctx, trusts.getDocumentManager(), tokenType, relyingParty);
        }
        TrustMgmtService.checkValid(ctx);
        // Each new item is compared against the array, including items added earlier in this loop.
        // A duplicate inside the request therefore also fails with WSM-27834, and writeTrust is
        // then skipped. Each returned key is the rptype and rpvalue joined by a space.
        List<String> added = TrustMgmtService.addUnique(issuer, RELYINGPARTIES, KEY, relyingParties, "relyingparty");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "relyingparties " + added + " of "
                                       + IssuerMgmtService.describe(trustName, issuerName, tokenType));
    }

    /** The relying parties of the type and value; a null one matches any. */
    public ArrayNode getMatchingRPsNode(String trustName, String issuerName, String tokenType, String rpType,
                                        String rpValue) throws WSMRestException {
        // A null type or value matches any, so two nulls return every relying party. A missing
        // array gives an empty result.
        return TrustMgmtService.select(IssuerMgmtService.findIssuer(trusts.readTrust(trustName), trustName, issuerName,
                                                                    tokenType),
                                       RELYINGPARTIES, KEY, rpType, rpValue);
    }

    public ObjectNode deleteRPsByTypeAndValue(String trustName, String issuerName, String tokenType, String rpType,
                                              String rpValue) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // A null type or value appears as "*" in the message, for example "relyingparty T * of "
        // followed by the issuer description.
        String what = "relyingparty " + Objects.toString(rpType, "*") + " " + Objects.toString(rpValue, "*") + " of "
            + IssuerMgmtService.describe(trustName, issuerName, tokenType);
        // remove fails with WSM-27833 when nothing matches; otherwise it keeps only the items that
        // do not match. With both arguments null, every relying party is removed.
        TrustMgmtService.remove(IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType), RELYINGPARTIES,
                                KEY, what, rpType, rpValue);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    static void validateRelyingParty(IValidationContext ctx, IDocumentManager dm, String tokenType,
                                     JsonNode relyingParty) throws WSMRestException {
        new RelyingPartyValidator(dm).validateRelyingParty(ctx, tokenType, TrustMgmtService.text(relyingParty, KEY[0]),
                                                           TrustMgmtService.text(relyingParty, KEY[1]));
    }
}
