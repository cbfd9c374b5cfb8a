/*
 * Adds, reads, changes and removes the virtualuser entry of a token attribute rule, which is found
 * in a trust by trust name, issuer name and identifier. Add, update and delete pass the trust, the
 * rule, the field name and the text from describe to the TrustMgmtService part methods. Add and
 * update also pass validateVirtualUser as the check. Unlike the trusted key update, the diff is
 * passed whole, so any rolemappings it holds are not stripped.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.VirtualUserValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the virtual user of a token attribute rule (VirtualUserResource). Its role
 * mappings are also changed one by one through RoleMappingMgmtService.
 */
public class VirtualUserMgmtService {

    /**
     * Field name of the virtual user inside a rule node, and the word at the front of describe's
     * text.
     */
    static final String VIRTUALUSER = "virtualuser";

    /**
     * Each service holds its own TrustMgmtService. All four operations go through it.
     */
    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addVirtualUser(String trustName, String issuerName, String identifier, JsonNode virtualUser)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // The rule is found in the same trust object that is handed over, so a change to the rule
        // is a change to that trust.
        return trusts.addPart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                              VIRTUALUSER, virtualUser, VirtualUserMgmtService::validateVirtualUser,
                              describe(trustName, issuerName, identifier));
    }

    public JsonNode getVirtualUser(String trustName, String issuerName, String identifier) throws WSMRestException {
        // Read only: the virtual user is looked up and no write is asked for.
        return findVirtualUser(trusts.readTrust(trustName), trustName, issuerName, identifier);
    }

    public ObjectNode deleteVirtualUser(String trustName, String issuerName, String identifier)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // No validator is passed on delete.
        return trusts.deletePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 VIRTUALUSER, describe(trustName, issuerName, identifier));
    }

    /** Sets the fields of the diff, role mappings included, and checks the virtual user they give. */
    public ObjectNode updateVirtualUser(String trustName, String issuerName, String identifier, JsonNode diff)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        // validateVirtualUser is passed as a method reference, so the checks of add and update are
        // the same.
        return trusts.updatePart(trust, TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                 VIRTUALUSER, diff, VirtualUserMgmtService::validateVirtualUser,
                                 describe(trustName, issuerName, identifier));
    }

    /** The virtual user of the rule; WSM-27833 when there is none. */
    static ObjectNode findVirtualUser(ObjectNode trust, String trustName, String issuerName, String identifier)
        throws WSMRestException {
        // The rule lookup runs first, so a missing rule fails before the virtualuser part is
        // looked for.
        return TrustMgmtService.part(TokenAttributeRuleMgmtService.findRule(trust, trustName, issuerName, identifier),
                                     VIRTUALUSER, describe(trustName, issuerName, identifier));
    }

    static String describe(String trustName, String issuerName, String identifier) {
        // This text names the entry in status and error messages.
        return "virtualuser of " + TokenAttributeRuleMgmtService.describe(trustName, issuerName, identifier);
    }

    /** Checks the virtual user and its role mappings. */
    static void validateVirtualUser(IValidationContext ctx, JsonNode virtualUser) throws WSMRestException {
        // enabled is read as a single text, while defaultRoles and tokenRoleAttributes are read as
        // lists of texts.
        new VirtualUserValidator().validateVirtualUser(ctx, TrustMgmtService.text(virtualUser, "enabled"),
                                                       TrustMgmtService.texts(virtualUser, "defaultRoles"),
                                                       TrustMgmtService.texts(virtualUser, "tokenRoleAttributes"));
        // When there are no rolemappings, path gives a missing node and the loop does nothing.
        // Each mapping is checked into the same ctx as the user's fields.
        for (JsonNode roleMapping : virtualUser.path(RoleMappingMgmtService.ROLEMAPPINGS)) {
            RoleMappingMgmtService.validateRoleMapping(ctx, roleMapping);
        }
    }
}
