/*
 * Key identifiers are kept in the "keyidentifiers" array of the trusted key of an issuer, inside
 * the trust's JSON tree. Each method reads the trust and resolves the trusted key through
 * trustedKey, which goes first through IssuerMgmtService.findIssuer and then
 * TrustMgmtService.part. It changes that node in place and writes the whole trust with writeTrust.
 * Because the trusted key is a node of the trust tree, writing the trust stores the change. Unlike
 * issuers, the trust is read before validation, so a missing issuer or trusted key is reported
 * before any key identifier is checked.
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
import oracle.wsm.policymanager.repositoryvalidator.KeyIdentifierValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the key identifiers of the trusted key of a token issuer (KeyIdentifierResource).
 * A key identifier is named by its key type, value type and value; only enabled can be changed.
 */
public class KeyIdentifierMgmtService {

    static final String KEYIDENTIFIERS = "keyidentifiers";
    /**
     * The fields that identify a key identifier. select, find and remove take the match values in
     * this order: key type, value type, value.
     */
    private static final String[] KEY = { "keytype", "valuetype", "value" };

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addKeyIdentifiers(String trustName, String issuerName, String tokenType, ArrayNode keyIdentifiers)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // The token type from the path is passed to each check below, since key identifiers carry
        // no token type of their own.
        ObjectNode trustedKey = trustedKey(trust, trustName, issuerName, tokenType);
        IValidationContext ctx = new ValidationContext();
        for (JsonNode keyIdentifier : keyIdentifiers) {
            validateKeyIdentifier(ctx, trusts.getDocumentManager(), tokenType, keyIdentifier);
        }
        TrustMgmtService.checkValid(ctx);
        // trustedKey is a child of trust, so the entries added here are stored by the writeTrust
        // call that follows.
        List<String> added = TrustMgmtService.addUnique(trustedKey, KEYIDENTIFIERS, KEY, keyIdentifiers, "keyidentifier");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "keyidentifiers " + added + " of "
                                       + TrustedKeyMgmtService.describe(trustName, issuerName, tokenType));
    }

    /** The key identifiers of the key type, value type and value; a null one matches any. */
    public ArrayNode getMatchingKeyIdentifiersNode(String trustName, String issuerName, String tokenType,
                                                   String keyType, String valueType, String value)
        throws WSMRestException {
        // A null key type, value type or value matches any. With all three null, every key
        // identifier of the trusted key is returned.
        return TrustMgmtService.select(trustedKey(trusts.readTrust(trustName), trustName, issuerName, tokenType),
                                       KEYIDENTIFIERS, KEY, keyType, valueType, value);
    }

    public ObjectNode deleteKIds(String trustName, String issuerName, String tokenType, String keyType,
                                 String valueType, String value) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // A null part is shown as "*". For example, key type "k" with the others null gives
        // "keyidentifier k * * of " followed by the trusted key's description.
        String what = "keyidentifier " + Objects.toString(keyType, "*") + " " + Objects.toString(valueType, "*") + " "
            + Objects.toString(value, "*") + " of " + TrustedKeyMgmtService.describe(trustName, issuerName, tokenType);
        TrustMgmtService.remove(trustedKey(trust, trustName, issuerName, tokenType), KEYIDENTIFIERS, KEY, what, keyType,
                                valueType, value);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets enabled of each key identifier named in the diffs. */
    public ObjectNode updateKIdsByKeyAndValueType(String trustName, String issuerName, String tokenType,
                                                  ArrayNode diffs) throws WSMRestException {
        // Every diff is validated as a full key identifier: all three key fields and enabled. A
        // diff must therefore carry the whole key, not only the change.
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode trustedKey = trustedKey(trust, trustName, issuerName, tokenType);
        IValidationContext ctx = new ValidationContext();
        for (JsonNode diff : diffs) {
            validateKeyIdentifier(ctx, trusts.getDocumentManager(), tokenType, diff);
        }
        TrustMgmtService.checkValid(ctx);
        String of = TrustedKeyMgmtService.describe(trustName, issuerName, tokenType);
        for (JsonNode diff : diffs) {
            // The key is built in KEY order for find. String.join writes a null field as "null",
            // so {"a", "b", null} is described as "keyidentifier a b null of …".
            String[] key = { TrustMgmtService.text(diff, KEY[0]), TrustMgmtService.text(diff, KEY[1]),
                             TrustMgmtService.text(diff, KEY[2]) };
            ObjectNode keyIdentifier = TrustMgmtService.find(trustedKey, KEYIDENTIFIERS, KEY,
                                                             "keyidentifier " + String.join(" ", key) + " of " + of, key);
            // Only enabled is copied from the diff. Any other field in it is ignored.
            if (diff.has("enabled")) {
                keyIdentifier.set("enabled", diff.get("enabled"));
            }
        }
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", "keyidentifiers of " + of);
    }

    /**
     * Fails with WSM-27833 from findIssuer when the issuer is absent. Otherwise part receives the
     * trusted key's description for its message.
     */
    private static ObjectNode trustedKey(ObjectNode trust, String trustName, String issuerName, String tokenType)
        throws WSMRestException {
        return TrustMgmtService.part(IssuerMgmtService.findIssuer(trust, trustName, issuerName, tokenType),
                                     TrustedKeyMgmtService.TRUSTEDKEY,
                                     TrustedKeyMgmtService.describe(trustName, issuerName, tokenType));
    }

    /**
     * The token type comes from the caller, i.e. the issuer named in the path, not from the key
     * identifier node.
     */
    static void validateKeyIdentifier(IValidationContext ctx, IDocumentManager dm, String tokenType,
                                      JsonNode keyIdentifier) throws WSMRestException {
        new KeyIdentifierValidator(dm).validateKeyIdentifier(ctx, tokenType, TrustMgmtService.text(keyIdentifier, KEY[0]),
                                                             TrustMgmtService.text(keyIdentifier, KEY[1]),
                                                             TrustMgmtService.text(keyIdentifier, KEY[2]),
                                                             TrustMgmtService.text(keyIdentifier, "enabled"));
    }
}
