/*
 * Adds, reads, deletes and updates the mapping object of one token attribute inside a trust
 * document. Each call reads the trust by name and finds the attribute through
 * AttributeMgmtService.findAttribute, which finds the rule by issuer name and identifier and then
 * the attribute by name. It then hands the attribute and the mapping field name to a
 * TrustMgmtService part operation. Add and update also pass validateMapping as the check, and
 * describe supplies the text used in messages.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.AttributeMappingValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the mapping of a token attribute (AttributeMappingResource). The mapping of a
 * name id is kept in the same way (NameIdMappingMgmtService).
 */
public class AttributeMappingMgmtService {

    /**
     * Field name of the mapping inside an attribute; AttributeMgmtService.validateAttribute reads
     * the same field, so renaming it affects both classes.
     */
    static final String MAPPING = "mapping";

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addAttributeMapping(String trustName, String issuerName, String identifier, String attrName,
                                          JsonNode mapping) throws WSMRestException {
        // The trust read here is passed both to findAttribute and to addPart, so both work on the
        // same trust node.
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.addPart(trust, AttributeMgmtService.findAttribute(trust, trustName, issuerName, identifier,
                                                                        attrName),
                              MAPPING, mapping, AttributeMappingMgmtService::validateMapping,
                              describe(trustName, issuerName, identifier, attrName));
    }

    public JsonNode getAttributeMapping(String trustName, String issuerName, String identifier, String attrName)
        throws WSMRestException {
        // Read-only path: the trust is read and searched, and no trust is handed on to a write.
        return TrustMgmtService.part(AttributeMgmtService.findAttribute(trusts.readTrust(trustName), trustName,
                                                                        issuerName, identifier, attrName),
                                     MAPPING, describe(trustName, issuerName, identifier, attrName));
    }

    public ObjectNode deleteAttributeMapping(String trustName, String issuerName, String identifier, String attrName)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.deletePart(trust, AttributeMgmtService.findAttribute(trust, trustName, issuerName, identifier,
                                                                           attrName),
                                 MAPPING, describe(trustName, issuerName, identifier, attrName));
    }

    /** Sets the fields of the diff and checks the mapping they give. */
    public ObjectNode updateAttributeMapping(String trustName, String issuerName, String identifier, String attrName,
                                             JsonNode diff) throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.updatePart(trust, AttributeMgmtService.findAttribute(trust, trustName, issuerName, identifier,
                                                                           attrName),
                                 MAPPING, diff, AttributeMappingMgmtService::validateMapping,
                                 describe(trustName, issuerName, identifier, attrName));
    }

    /**
     * Worked example: trust t, issuer i, identifier NONE and attribute a give "mapping of
     * attribute a of " followed by the rule description from TokenAttributeRuleMgmtService.
     */
    static String describe(String trustName, String issuerName, String identifier, String attrName) {
        return "mapping of " + AttributeMgmtService.describe(trustName, issuerName, identifier, attrName);
    }

    /**
     * Only userAttribute and userMappingAttribute are checked, each read as text. Nothing is
     * thrown here; callers such as AttributeMgmtService.addAttributes collect into ctx and then
     * call checkValid.
     */
    static void validateMapping(IValidationContext ctx, JsonNode mapping) {
        new AttributeMappingValidator().validateMapping(ctx, TrustMgmtService.text(mapping, "userAttribute"),
                                                        TrustMgmtService.text(mapping, "userMappingAttribute"));
    }
}
