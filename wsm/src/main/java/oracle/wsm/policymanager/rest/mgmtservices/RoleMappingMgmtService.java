/*
 * Manages the role mappings of the virtual user of a token attribute rule, with each mapping keyed
 * by its tokenRole and carrying a list of mappingRoles. Add and update first check every input
 * item, then read the trust and find the virtual user through
 * VirtualUserMgmtService.findVirtualUser. They change its tokenRoleMappings array in place and
 * write the trust once. An update replaces only the mappingRoles of each named mapping.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;
import java.util.Objects;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.repositoryvalidator.RoleMappingValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the role mappings of the virtual user of a token attribute rule
 * (RoleMappingResource). A role mapping is named by its token role; its mapping roles can be
 * changed.
 */
public class RoleMappingMgmtService {

    static final String ROLEMAPPINGS = "tokenRoleMappings";
    /**
     * This is the only field of a stored role mapping that updateRoleMappings changes; the
     * tokenRole key stays fixed.
     */
    private static final String MAPPINGROLES = "mappingRoles";
    private static final String[] KEY = { "tokenRole" };

    private final TrustMgmtService trusts = new TrustMgmtService();

    public ObjectNode addRoleMappings(String trustName, String issuerName, String identifier, ArrayNode roleMappings)
        throws WSMRestException {
        // Validation runs before the trust is read, so invalid input fails without touching the
        // repository. Errors from every role mapping are reported together by checkValid.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode roleMapping : roleMappings) {
            validateRoleMapping(ctx, roleMapping);
        }
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode virtualUser = VirtualUserMgmtService.findVirtualUser(trust, trustName, issuerName, identifier);
        // A tokenRole that is already present, or repeated within the request, fails with
        // WSM-27834 before anything is written.
        List<String> added = TrustMgmtService.addUnique(virtualUser, ROLEMAPPINGS, KEY, roleMappings, "rolemapping");
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27830", "rolemappings " + added + " of "
                                       + VirtualUserMgmtService.describe(trustName, issuerName, identifier));
    }

    /** The role mappings of the token role; a null one matches any. */
    public ArrayNode getMatchingRoleMappingsNode(String trustName, String issuerName, String identifier,
                                                 String tokenRole) throws WSMRestException {
        // A null tokenRole selects every role mapping of the virtual user.
        return TrustMgmtService.select(VirtualUserMgmtService.findVirtualUser(trusts.readTrust(trustName), trustName,
                                                                              issuerName, identifier),
                                       ROLEMAPPINGS, KEY, tokenRole);
    }

    /** Deletes the role mapping of the token role, or all of the virtual user when it is null. */
    public ObjectNode deleteRoleMapping(String trustName, String issuerName, String identifier, String tokenRole)
        throws WSMRestException {
        ObjectNode trust = trusts.readTrust(trustName);
        String what = describe(trustName, issuerName, identifier, Objects.toString(tokenRole, "*"));
        // With a null tokenRole, every mapping is removed. Even then, WSM-27833 is raised when the
        // virtual user has no mappings, because select finds nothing.
        TrustMgmtService.remove(VirtualUserMgmtService.findVirtualUser(trust, trustName, issuerName, identifier),
                                ROLEMAPPINGS, KEY, what, tokenRole);
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27832", what);
    }

    /** Sets the mapping roles of each role mapping named in the diffs. */
    public ObjectNode updateRoleMappings(String trustName, String issuerName, String identifier, ArrayNode diffs)
        throws WSMRestException {
        // Each diff is checked as a whole role mapping, with both its tokenRole and its
        // mappingRoles, before any stored mapping is looked up.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode diff : diffs) {
            validateRoleMapping(ctx, diff);
        }
        TrustMgmtService.checkValid(ctx);
        ObjectNode trust = trusts.readTrust(trustName);
        ObjectNode virtualUser = VirtualUserMgmtService.findVirtualUser(trust, trustName, issuerName, identifier);
        // find needs an exact key match through Objects.equals. An unknown tokenRole throws
        // WSM-27833 midway; diffs already applied then stay only in this in-memory tree, because
        // writeTrust is never reached.
        for (JsonNode diff : diffs) {
            String tokenRole = TrustMgmtService.text(diff, KEY[0]);
            // Only mappingRoles is replaced, with the diff's value; the other fields of the found
            // mapping are kept.
            TrustMgmtService.find(virtualUser, ROLEMAPPINGS, KEY, describe(trustName, issuerName, identifier, tokenRole),
                                  tokenRole)
                .set(MAPPINGROLES, diff.get(MAPPINGROLES));
        }
        trusts.writeTrust(trust);
        return TrustMgmtService.status("WSM-27831", "rolemappings of "
                                       + VirtualUserMgmtService.describe(trustName, issuerName, identifier));
    }

    static String describe(String trustName, String issuerName, String identifier, String tokenRole) {
        // For example, ("t", "iss", "id", "admin") gives "rolemapping admin of " followed by the
        // virtual user description.
        return "rolemapping " + tokenRole + " of " + VirtualUserMgmtService.describe(trustName, issuerName, identifier);
    }

    static void validateRoleMapping(IValidationContext ctx, JsonNode roleMapping) throws WSMRestException {
        // texts returns null for a missing or non-array mappingRoles, and a JSON null entry
        // becomes a null element in the list.
        new RoleMappingValidator().validateRoleMapping(ctx, TrustMgmtService.text(roleMapping, KEY[0]),
                                                       TrustMgmtService.texts(roleMapping, MAPPINGROLES));
    }
}
