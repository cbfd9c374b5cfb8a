/*
 * The name id is kept under "nameid" in a token attribute rule, which
 * TokenAttributeRuleMgmtService.findRule locates in the trust's JSON tree. Each method reads the
 * trust and passes the rule node to the addPart, deletePart or updatePart helper of
 * TrustMgmtService, with validateNameId as the check where one applies. getNameId and findNameId
 * only read. The mapping nested in a name id is left to NameIdMappingMgmtService: updates strip it
 * from the diff.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.NameIdValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the name id of a token attribute rule (NameIdResource). Its mapping is changed
 * through NameIdMappingMgmtService.
 */
public class NameIdMgmtService {

    static final String NAMEID = "nameid";

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addNameId(String trustName, String issuerName, String identifier, JsonNode nameId)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // addPart validates the new name id with validateNameId, so a mapping sent inside it is
        // checked too.
        return trusts.addPart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                              NAMEID, nameId, NameIdMgmtService::validateNameId,
                              describe(trustName, issuerName, identifier));
    }

    public JsonNode getNameId(String trustName, String issuerName, String identifier) throws WSMRestException {
        return findNameId(trusts.readTrust(trustName), trustName, issuerName, identifier);
    }

    public ObjectNode deleteNameId(String trustName, String issuerName, String identifier) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.deletePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 NAMEID, describe(trustName, issuerName, identifier));
    }

    /** Sets the fields of the diff (nameidAttribute, filter) and checks the name id they give. */
    public ObjectNode updateNameId(String trustName, String issuerName, String identifier, ObjectNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // The diff is copied so the caller's node keeps its mapping. Removing mapping means an
        // update here can never replace the stored mapping.
        ObjectNode changes = diff.deepCopy();
        changes.remove(AttributeMappingMgmtService.MAPPING);
        return trusts.updatePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 NAMEID, changes, NameIdMgmtService::validateNameId,
                                 describe(trustName, issuerName, identifier));
    }

    /** The name id of the rule; WSM-27833 when there is none. */
    static ObjectNode findNameId(ObjectNode trust, String trustName, String issuerName, String identifier)
        throws WSMRestException {
        // findRule runs first, so a missing rule is reported before a missing name id.
        return TrustMgmtService.part(TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                     NAMEID, describe(trustName, issuerName, identifier));
    }

    static String describe(String trustName, String issuerName, String identifier) {
        return "nameid of " + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier);
    }

    /** Checks the name id and its mapping. */
    static void validateNameId(IValidationContext ctx, JsonNode nameId) throws WSMRestException {
        // The filter is read as a list of texts. The mapping is checked only when the name id
        // carries one.
        new NameIdValidator().validateNameId(ctx, TrustMgmtService.text(nameId, "nameidAttribute"),
                                             TrustMgmtService.texts(nameId, AttributeMgmtService.FILTER));
        if (nameId.has(AttributeMappingMgmtService.MAPPING)) {
            AttributeMappingMgmtService.validateMapping(ctx, nameId.get(AttributeMappingMgmtService.MAPPING));
        }
    }
}
