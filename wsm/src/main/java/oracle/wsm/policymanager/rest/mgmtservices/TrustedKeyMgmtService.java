/*
 * Adds, reads, changes and removes the trustedkey entry of one issuer of a trust. Each operation
 * reads the trust, finds the issuer in it by trust name, issuer name and token type, and works on
 * that issuer's trustedkey part. The add and update operations then write the whole trust back,
 * and so does delete. Add and update check the key into a ValidationContext and call checkValid
 * before the write. The text from describe names the entry in the status and error messages.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.repositoryvalidator.TrustedKeyRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the trusted key of a token issuer (TrustedKeyResource). Its key identifiers are
 * changed through KeyIdentifierMgmtService.
 */
public class TrustedKeyMgmtService {

    /**
     * Field name of the trusted key inside an issuer node, and the word that describe puts at the
     * front of its text.
     */
    static final String TRUSTEDKEY = "trustedkey";

    /**
     * Each service holds its own TrustMgmtService, which reads and writes the trust and supplies
     * the document manager.
     */
    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addTrustedKey(String trustName, String issuerName, String tokenType, JsonNode trustedKey)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode issuer = IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType);
        IValidationContext ctx = new ValidationContext();
        // The key is checked before addPart and writeTrust, so a key that fails checkValid is
        // never stored. The document manager is passed only so that the key identifiers can be
        // checked.
        validateTrustedKey(ctx, trusts.getDocumentManager(), tokenType, trustedKey);
        TrustMgmtService.checkValid(ctx);
        String what = describe(trustName, issuerName, tokenType);
        // The issuer node comes out of the trust read above, so the change is made inside that
        // trust and stored by the writeTrust that follows.
        TrustMgmtService.addPart(issuer, TRUSTEDKEY, trustedKey, what);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", what);
    }

    public JsonNode getTrustedKeyNode(String trustName, String issuerName, String tokenType) throws WSMRestException {
        // Read only: the trust is looked up but never written.
        return TrustMgmtService.part(IssuerMgmtService.findIssuer(trusts.readTrust(trustName), trustName, issuerName,
                                                                  tokenType),
                                     TRUSTEDKEY, describe(trustName, issuerName, tokenType));
    }

    public ObjectNode deleteTrustedKey(String trustName, String issuerName, String tokenType) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, tokenType);
        // Nothing is validated on delete; only the lookup of the issuer and of its part can fail.
        TrustMgmtService.removePart(IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType), TRUSTEDKEY,
                                    what);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets the fields of the diff (mdurl, refreshinterval, trust) and checks the key they give. */
    public ObjectNode updateTrustedKey(String trustName, String issuerName, String tokenType, JsonNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, tokenType);
        ObjectNode trustedKey = TrustMgmtService.part(
            IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType), TRUSTEDKEY, what);
        // A body that is not a JSON object is refused with WSM-27824 before anything changes.
        if (!diff.isObject()) {
            throw new WSMRestException("WSM-27824", new Object[] { diff });
        }
        // The diff is copied so that removing keyidentifiers leaves the caller's tree untouched.
        // Key identifiers are changed only through KeyIdentifierMgmtService. For example,
        // {"mdurl":"u","keyidentifiers":[...]} sets mdurl alone.
        ObjectNode changes = ((ObjectNode) diff).deepCopy();
        changes.remove(KeyIdentifierMgmtService.KEYIDENTIFIERS);
        // setAll replaces only the fields named in the diff and keeps all the others of the stored
        // key.
        trustedKey.setAll(changes);
        IValidationContext ctx = new ValidationContext();
        // Only the three fields are checked here, because the key identifiers cannot change
        // through this path.
        validateFields(ctx, tokenType, trustedKey);
        TrustMgmtService.checkValid(ctx);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", what);
    }

    static String describe(String trustName, String issuerName, String tokenType) {
        return "trustedkey of " + IssuerMgmtService.describe(trustName, issuerName, tokenType);
    }

    /** Checks the trusted key of an issuer of the token type, with its key identifiers. */
    static void validateTrustedKey(IValidationContext ctx, IDocumentManager dm, String tokenType, JsonNode trustedKey)
        throws WSMRestException {
        validateFields(ctx, tokenType, trustedKey);
        // path gives a missing node when the key has no keyidentifiers, and iterating it yields
        // nothing, so only the fields are checked. All errors go into the same ctx.
        for (JsonNode keyIdentifier : trustedKey.path(KeyIdentifierMgmtService.KEYIDENTIFIERS)) {
            KeyIdentifierMgmtService.validateKeyIdentifier(ctx, dm, tokenType, keyIdentifier);
        }
    }

    private static void validateFields(IValidationContext ctx, String tokenType, JsonNode trustedKey) {
        // A new validator is made on each call. It gets the mdurl, refreshinterval and trust
        // values as text.
        new TrustedKeyRepositoryValidator().validateTrustedKey(ctx, tokenType, TrustMgmtService.text(trustedKey, "mdurl"),
                                                               TrustMgmtService.text(trustedKey, "refreshinterval"),
                                                               TrustMgmtService.text(trustedKey, "trust"));
    }
}
