package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;
import java.util.Objects;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.TokenAttributeRuleValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the token attribute rules of a trust (TokenAttributeRuleResource). A rule is named
 * by its issuer name and identifier; one of them may be NONE, which a missing one is stored as, so
 * that each rule has a path. No field of a rule itself can be changed: its parts have their own
 * services.
 */
public class TokenAttributeRuleMgmtService {

    static final String RULES = "tokenAttributeRules";
    private static final String[] KEY = { "issuername", "identifier" };
    /**
     * This value is stored in place of a missing or empty name, so a rule without an identifier
     * can still be found and deleted by passing NONE.
     */
    private static final String NONE = "NONE";

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addTokenAttributeRules(String trustName, ArrayNode rules) throws WSMRestException {
        IValidationContext ctx = new ValidationContext();
        for (JsonNode rule : rules) {
            validateRule(ctx, rule);
        }
        // All rules are checked before any is stored. nameRules runs after the check, so the
        // validator sees the names as given.
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        // Naming comes before addUnique so the duplicate check compares stored forms. For example,
        // a rule "iss" with no identifier and another "iss" with identifier "" both become iss
        // NONE, and the second fails with WSM-27834.
        nameRules(rules);
        List<String> added = TrustMgmtService.addUnique(trust, RULES, KEY, rules, "attributerule");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "attributerules " + added + " of "
                                       + TrustMgmtService.describe(trustName));
    }

    /** The rules of the issuer name and identifier; a null one matches any. */
    public ArrayNode getMatchingAttributeRulesNode(String trustName, String issuerName, String identifier)
        throws WSMRestException {
        // NONE is a plain value here: passing it finds the rules stored without that name, while
        // null matches any.
        return TrustMgmtService.select(trusts.readTrust(trustName), RULES, KEY, issuerName, identifier);
    }

    public ObjectNode deleteTokenAttributeRules(String trustName, String issuerName, String identifier)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, identifier);
        // Passing both as null removes every rule of the trust.
        TrustMgmtService.remove(trust, RULES, KEY, what, issuerName, identifier);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Checks that the rules named in the diffs are there; none of their fields can be changed yet. */
    public ObjectNode updateTokenAttributeRules(String trustName, ArrayNode diffs) throws WSMRestException {
        // Nothing is written here; the first rule that is not there fails with WSM-27833.
        ObjectNode trust = trusts.readTrust(trustName);
        for (JsonNode diff : diffs) {
            findRule(trust, trustName, TrustMgmtService.text(diff, KEY[0]), TrustMgmtService.text(diff, KEY[1]));
        }
        return TrustMgmtService.status("WSM-27831", "attributerules of " + TrustMgmtService.describe(trustName));
    }

    /** The rule of the trust with the issuer name and identifier; WSM-27833 when there is none. */
    static ObjectNode findRule(ObjectNode trust, String trustName, String issuerName, String identifier)
        throws WSMRestException {
        // Unlike select, both values must equal the stored ones, so null does not act as any.
        return TrustMgmtService.find(trust, RULES, KEY, describe(trustName, issuerName, identifier), issuerName,
                                     identifier);
    }

    static String describe(String trustName, String issuerName, String identifier) {
        return "attributerule " + Objects.toString(issuerName, "*") + " " + Objects.toString(identifier, "*") + " of "
            + TrustMgmtService.describe(trustName);
    }

    /** Stores a missing or empty issuer name or identifier of the rules as NONE. */
    static void nameRules(JsonNode rules) {
        for (JsonNode rule : rules) {
            for (String field : KEY) {
                // A field holding an object or array gives null here, so it is replaced with NONE
                // too.
                String value = TrustMgmtService.text(rule, field);
                if (value == null || value.isEmpty()) {
                    ((ObjectNode) rule).put(field, NONE);
                }
            }
        }
    }

    /** Checks the rule and its name id, virtual user, attributes and proxy. */
    static void validateRule(IValidationContext ctx, JsonNode rule) throws WSMRestException {
        // The validator takes the identifier first, then the issuer name.
        new TokenAttributeRuleValidator().validateTokenAttributeRule(ctx, TrustMgmtService.text(rule, KEY[1]),
                                                                     TrustMgmtService.text(rule, KEY[0]));
        if (rule.has(NameIdMgmtService.NAMEID)) {
            NameIdMgmtService.validateNameId(ctx, rule.get(NameIdMgmtService.NAMEID));
        }
        if (rule.has(VirtualUserMgmtService.VIRTUALUSER)) {
            VirtualUserMgmtService.validateVirtualUser(ctx, rule.get(VirtualUserMgmtService.VIRTUALUSER));
        }
        // A rule without attributes gives an empty path, so the loop does nothing.
        for (JsonNode attribute : rule.path(AttributeMgmtService.ATTRIBUTES)) {
            AttributeMgmtService.validateAttribute(ctx, attribute);
        }
        if (rule.has(ProxyMgmtService.PROXY)) {
            ProxyMgmtService.validateProxy(ctx, rule.get(ProxyMgmtService.PROXY));
        }
    }
}
