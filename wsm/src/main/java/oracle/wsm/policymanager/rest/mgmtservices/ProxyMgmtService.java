/*
 * Adds, reads, deletes and updates the proxy object of one token attribute rule, which is stored
 * inside a trust document. Each call first reads the whole trust with readTrust. It then finds the
 * rule by issuer name and identifier through TokenAttributeRuleMgmtService.findRule, which fails
 * with WSM-27833 when there is no such rule. The rule is handed as the holder to
 * TrustMgmtService's part helpers, which change the trust tree in place and then write the whole
 * trust back.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.ProxyValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the proxy of a token attribute rule (ProxyResource).
 */
public class ProxyMgmtService {

    /**
     * The proxy object sits under this field of a rule; validateRule also uses it to check a proxy
     * that comes inside a new rule.
     */
    static final String PROXY = "proxy";

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addProxy(String trustName, String issuerName, String identifier, JsonNode proxy)
        throws WSMRestException {
        // The trust and the rule are both passed because addPart sets the proxy in the rule, a
        // node of this tree, and then writes the trust. It fails with WSM-27834 when the rule
        // already has a proxy.
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.addPart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                              PROXY, proxy, ProxyMgmtService::validateProxy, describe(trustName, issuerName, identifier));
    }

    public JsonNode getProxy(String trustName, String issuerName, String identifier) throws WSMRestException {
        return TrustMgmtService.part(TokenAttributeRuleMgmtService.findRule(trusts.readTrust(trustName), trustName,
                                                                            issuerName, identifier),
                                     PROXY, describe(trustName, issuerName, identifier));
    }

    public ObjectNode deleteProxy(String trustName, String issuerName, String identifier) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.deletePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 PROXY, describe(trustName, issuerName, identifier));
    }

    /** Sets the fields of the diff and checks the proxy they give. */
    public ObjectNode updateProxy(String trustName, String issuerName, String identifier, ObjectNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // The diff is merged over the stored proxy with setAll, so fields it omits are kept. For
        // example, {proxyhost:h, proxyport:80} merged with {proxyport:8080} gives {proxyhost:h,
        // proxyport:8080}, and only this merged result is validated.
        return trusts.updatePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 PROXY, diff, ProxyMgmtService::validateProxy,
                                 describe(trustName, issuerName, identifier));
    }

    static String describe(String trustName, String issuerName, String identifier) {
        // For example, ("t", "iss", null) gives "proxy of attributerule iss * of trust t".
        return "proxy of " + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier);
    }

    static void validateProxy(IValidationContext ctx, JsonNode proxy) {
        // text returns null for a missing field, and a numeric port such as 8080 reaches the
        // validator as "8080".
        new ProxyValidator().validateProxy(ctx, TrustMgmtService.text(proxy, "proxyhost"),
                                           TrustMgmtService.text(proxy, "proxyport"));
    }
}
