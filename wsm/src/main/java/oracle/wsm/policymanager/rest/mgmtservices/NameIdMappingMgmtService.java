/*
 * The name id mapping is kept under AttributeMappingMgmtService.MAPPING in the name id object of a
 * token attribute rule. Each method reads the trust, finds the name id node in that tree through
 * NameIdMgmtService.findNameId, and hands it to the addPart, part, deletePart or updatePart helper
 * of TrustMgmtService along with a description. Adds and updates check with the same
 * validateMapping that attribute mappings use. Only get leaves the trust unwritten.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the mapping of the name id of a token attribute rule (NameIdMappingResource), kept
 * as the mapping of a token attribute is.
 */
public class NameIdMappingMgmtService {

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addNameIdMapping(String trustName, String issuerName, String identifier, JsonNode mapping)
        throws WSMRestException {
        // The name id node comes from this same tree, so addPart can change it and store it
        // through the trust it is given.
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.addPart(trust, NameIdMgmtService.findNameId(trust, trustName, issuerName, identifier),
                              AttributeMappingMgmtService.MAPPING, mapping, AttributeMappingMgmtService::validateMapping,
                              describe(trustName, issuerName, identifier));
    }

    public JsonNode getNameIdMapping(String trustName, String issuerName, String identifier) throws WSMRestException {
        // Fails with WSM-27833 from findNameId when the rule has no name id. Otherwise part
        // reports a missing mapping under the mapping's own description.
        return TrustMgmtService.part(NameIdMgmtService.findNameId(trusts.readTrust(trustName), trustName, issuerName,
                                                                  identifier),
                                     AttributeMappingMgmtService.MAPPING, describe(trustName, issuerName, identifier));
    }

    public ObjectNode deleteNameIdMapping(String trustName, String issuerName, String identifier)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.deletePart(trust, NameIdMgmtService.findNameId(trust, trustName, issuerName, identifier),
                                 AttributeMappingMgmtService.MAPPING, describe(trustName, issuerName, identifier));
    }

    /** Sets the fields of the diff and checks the mapping they give. */
    public ObjectNode updateNameIdMapping(String trustName, String issuerName, String identifier, JsonNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        return trusts.updatePart(trust, NameIdMgmtService.findNameId(trust, trustName, issuerName, identifier),
                                 AttributeMappingMgmtService.MAPPING, diff, AttributeMappingMgmtService::validateMapping,
                                 describe(trustName, issuerName, identifier));
    }

    /**
     * For example, this gives "mapping of nameid of " followed by the rule's description.
     */
    static String describe(String trustName, String issuerName, String identifier) {
        return "mapping of " + NameIdMgmtService.describe(trustName, issuerName, identifier);
    }
}
