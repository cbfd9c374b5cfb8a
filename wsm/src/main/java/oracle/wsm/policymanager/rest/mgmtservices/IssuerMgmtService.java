/*
 * Token issuers are kept in the "issuers" array of a trust's JSON tree, which TrustMgmtService
 * reads with readTrust and stores with writeTrust. Each change reads the trust, edits that tree in
 * place and writes the whole trust back. Adds and updates check every entry into one
 * ValidationContext and call checkValid before the trust is read. The static findIssuer, describe
 * and validateIssuer are shared with the services of an issuer's parts, e.g.
 * KeyIdentifierMgmtService resolves the trusted key through findIssuer.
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
import oracle.wsm.policymanager.repositoryvalidator.IssuerRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.security.util.TokenIssuerTrustValidator.TokenType;

/**
 * Management of the token issuers of a trust (IssuerResource). An issuer is named by its issuer
 * name and token type; of its own fields only enabled can be changed.
 */
public class IssuerMgmtService {

    static final String ISSUERS = "issuers";
    /**
     * The fields that identify an issuer. The TrustMgmtService helpers take the match values in
     * this order, so callers pass the issuer name first and the token type second.
     */
    private static final String[] KEY = { "issuername", "tokentype" };

    private final TrustMgmtService trusts = new TrustMgmtService();

    /**
     * Every issuer is checked before the trust is read, including its trusted key, relying parties
     * and discovery info. The names that addUnique reports as added go into the WSM-27830 status.
     */
    public ObjectNode addIssuers(String trustName, ArrayNode issuers) throws WSMRestException {
        IValidationContext ctx = new ValidationContext();
        for (JsonNode issuer : issuers) {
            validateIssuer(ctx, trusts.getDocumentManager(), issuer);
        }
        // Checking the whole batch first means the trust tree is only read and changed once every
        // entry has been validated.
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        List<String> added = TrustMgmtService.addUnique(trust, ISSUERS, KEY, issuers, "issuer");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "issuers " + added + " of " + TrustMgmtService.describe(trustName));
    }

    /** The issuers of the name and token type; a null one matches any. */
    public ArrayNode getMatchingIssuersNode(String trustName, String issuerName, String tokenType)
        throws WSMRestException {
        // Passing null for both the name and the type returns every issuer of the trust.
        return TrustMgmtService.select(trusts.readTrust(trustName), ISSUERS, KEY, issuerName, tokenType);
    }

    public ObjectNode deleteIssuerByNameAndType(String trustName, String issuerName, String tokenType)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // The description is built once and reused as the message for remove and for the WSM-27832
        // status, so both name the same issuer.
        String what = describe(trustName, issuerName, tokenType);
        TrustMgmtService.remove(trust, ISSUERS, KEY, what, issuerName, tokenType);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets enabled of each issuer named in the diffs. */
    public ObjectNode updateIssuersByNameAndType(String trustName, ArrayNode diffs) throws WSMRestException {
        // Each diff is checked only for name, type and enabled, since an update changes nothing
        // but enabled. Nested parts are not checked here.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode diff : diffs) {
            new IssuerRepositoryValidator(trusts.getDocumentManager())
                .validateIssuer(ctx, TrustMgmtService.text(diff, KEY[0]), TrustMgmtService.text(diff, KEY[1]),
                                TrustMgmtService.text(diff, "enabled"));
        }
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        // This second pass runs only after validation. An unknown issuer raises WSM-27833 from
        // findIssuer before writeTrust is reached, so earlier diffs in the batch are not stored.
        for (JsonNode diff : diffs) {
            ObjectNode issuer = findIssuer(trust, trustName, TrustMgmtService.text(diff, KEY[0]),
                                           TrustMgmtService.text(diff, KEY[1]));
            // A diff without enabled leaves its issuer unchanged, but it must still name an
            // existing issuer.
            if (diff.has("enabled")) {
                issuer.set("enabled", diff.get("enabled"));
            }
        }
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", "issuers of " + TrustMgmtService.describe(trustName));
    }

    /** The issuer of the trust with the name and token type; WSM-27833 when there is none. */
    static ObjectNode findIssuer(ObjectNode trust, String trustName, String issuerName, String tokenType)
        throws WSMRestException {
        return TrustMgmtService.find(trust, ISSUERS, KEY, describe(trustName, issuerName, tokenType), issuerName,
                                     tokenType);
    }

    /**
     * A null part is shown as "*". For example, issuer "iss1" with a null type gives "issuer iss1
     * * of " followed by the trust's description.
     */
    static String describe(String trustName, String issuerName, String tokenType) {
        return "issuer " + Objects.toString(issuerName, "*") + " " + Objects.toString(tokenType, "*") + " of "
            + TrustMgmtService.describe(trustName);
    }

    /** Checks the issuer and, when its token type is valid, its trusted key, relying parties and discovery info. */
    static void validateIssuer(IValidationContext ctx, IDocumentManager dm, JsonNode issuer) throws WSMRestException {
        // With an invalid token type the nested checks are skipped, because the trusted key and
        // relying party validators are given that type.
        String tokenType = TrustMgmtService.text(issuer, KEY[1]);
        new IssuerRepositoryValidator(dm).validateIssuer(ctx, TrustMgmtService.text(issuer, KEY[0]), tokenType,
                                                         TrustMgmtService.text(issuer, "enabled"));
        if (!TokenType.isValid(tokenType)) {
            return;
        }
        if (issuer.has(TrustedKeyMgmtService.TRUSTEDKEY)) {
            TrustedKeyMgmtService.validateTrustedKey(ctx, dm, tokenType, issuer.get(TrustedKeyMgmtService.TRUSTEDKEY));
        }
        // path yields a missing node for an absent field, and a missing node iterates as empty, so
        // an issuer without relying parties passes this loop.
        for (JsonNode relyingParty : issuer.path(RelyingPartyMgmtService.RELYINGPARTIES)) {
            RelyingPartyMgmtService.validateRelyingParty(ctx, dm, tokenType, relyingParty);
        }
        if (issuer.has(DiscoveryInfoMgmtService.DISCOVERYINFO)) {
            DiscoveryInfoMgmtService.validateDiscoveryInfo(ctx, issuer.get(DiscoveryInfoMgmtService.DISCOVERYINFO));
        }
    }
}
