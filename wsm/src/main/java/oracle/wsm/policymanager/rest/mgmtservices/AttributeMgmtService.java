/*
 * Adds, lists, deletes and updates the token attributes of one token attribute rule in a trust
 * document; each attribute is keyed by its name field. Every operation reads the trust by name and
 * finds the rule with TokenAttributeRuleMgmtService.findRule. It then works on the rule's
 * attributes array through TrustMgmtService helpers; the changing operations write the whole trust
 * and return a status message. Add and update validate all their input into one validation context
 * and call checkValid before the trust is read.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;
import java.util.Objects;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.AttributeValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the token attributes of a token attribute rule (AttributeResource). An attribute
 * is named by its name; of its own fields only filter can be changed, its mapping through
 * AttributeMappingMgmtService.
 */
public class AttributeMgmtService {

    static final String ATTRIBUTES = "attributes";
    static final String FILTER = "filter";
    /**
     * One key field identifies an attribute in the array, so KEY[0] is the name.
     */
    private static final String[] KEY = { "name" };

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addAttributes(String trustName, String issuerName, String identifier, ArrayNode attributes)
        throws WSMRestException {
        // Every attribute is checked first, into one context, so a problem in any of them stops
        // the call before the trust is read or written.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode attribute : attributes) {
            validateAttribute(ctx, attribute);
        }
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode rule = TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier);
        // The names returned by addUnique are printed with List formatting in the WSM-27830
        // message, e.g. "attributes [email, groups] of " followed by the rule description.
        List<String> added = TrustMgmtService.addUnique(rule, ATTRIBUTES, KEY, attributes, "attribute");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "attributes " + added + " of "
                                       + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier));
    }

    /** The attributes of the name; a null one matches any. */
    public ArrayNode getMatchingAttributesNode(String trustName, String issuerName, String identifier,
                                               String attrName) throws WSMRestException {
        return TrustMgmtService.select(TokenAttributeRuleMgmtService.findRule(trusts.readTrust(trustName), trustName,
                                                                              issuerName, identifier),
                                       ATTRIBUTES, KEY, attrName);
    }

    /** Deletes the attribute of the name, or all of the rule when the name is null. */
    public ObjectNode deleteAttribute(String trustName, String issuerName, String identifier, String attrName)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // A null name is shown as * in the message, e.g. "attribute * of ...", but is still passed
        // on as null to remove.
        String what = describe(trustName, issuerName, identifier, Objects.toString(attrName, "*"));
        TrustMgmtService.remove(TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                ATTRIBUTES, KEY, what, attrName);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets filter of each attribute named in the diffs. */
    public ObjectNode updateAttributes(String trustName, String issuerName, String identifier, ArrayNode diffs)
        throws WSMRestException {
        IValidationContext ctx = new ValidationContext();
        for (JsonNode diff : diffs) {
            // Unlike validateAttribute, this check skips the diff's mapping, because only filter
            // is taken from a diff below.
            new AttributeValidator().validateAttribute(ctx, TrustMgmtService.text(diff, KEY[0]),
                                                       TrustMgmtService.texts(diff, FILTER));
        }
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        // A diff that names an attribute findAttribute cannot find throws inside this loop, before
        // writeTrust. The changes made by earlier diffs of the batch are therefore not written.
        for (JsonNode diff : diffs) {
            ObjectNode attribute = findAttribute(trust, trustName, issuerName, identifier,
                                                 TrustMgmtService.text(diff, KEY[0]));
            // A diff without filter leaves its attribute unchanged; any other fields of the diff
            // are ignored.
            if (diff.has(FILTER)) {
                attribute.set(FILTER, diff.get(FILTER));
            }
        }
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", "attributes of "
                                       + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier));
    }

    /** The attribute of the rule with the name; WSM-27833 when there is none. */
    static ObjectNode findAttribute(ObjectNode trust, String trustName, String issuerName, String identifier,
                                    String attrName) throws WSMRestException {
        return TrustMgmtService.find(TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                     ATTRIBUTES, KEY, describe(trustName, issuerName, identifier, attrName), attrName);
    }

    /**
     * Worked example: trust t, issuer i, identifier NONE and attribute a give "attribute a of "
     * followed by the rule description.
     */
    static String describe(String trustName, String issuerName, String identifier, String attrName) {
        return "attribute " + attrName + " of "
            + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier);
    }

    /** Checks the attribute and its mapping. */
    static void validateAttribute(IValidationContext ctx, JsonNode attribute) throws WSMRestException {
        new AttributeValidator().validateAttribute(ctx, TrustMgmtService.text(attribute, KEY[0]),
                                                   TrustMgmtService.texts(attribute, FILTER));
        // The mapping is optional and is checked only when present.
        if (attribute.has(AttributeMappingMgmtService.MAPPING)) {
            AttributeMappingMgmtService.validateMapping(ctx, attribute.get(AttributeMappingMgmtService.MAPPING));
        }
    }
}
