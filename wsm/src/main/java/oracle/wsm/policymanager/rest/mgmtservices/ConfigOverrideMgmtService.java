/*
 * Adds, lists and removes config overrides, keyed by name, held either directly in a policy set or
 * in one of its policy references chosen by uri. Each public method reads the policy set and picks
 * the holder: the set itself or what PolicyReferenceMgmtService.findReference returns. It then
 * delegates to add, removeAll or remove, which change the holder's configOverrides array and then
 * write the policy set. validateOverrides separately checks a holder's overrides for callers that
 * have a document manager.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.repositoryvalidator.ConfigOverrideRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the config overrides (ConfigOverrideResource) of a policy set, which hold for all its
 * references (unscoped), and of one of its policy references (scoped), each named by its name.
 */
public class ConfigOverrideMgmtService {

    static final String OVERRIDES = "configOverrides";
    private static final String[] KEY = { "name" };

    private final PolicySetMgmtService policySets = new PolicySetMgmtService();

    public ObjectNode addUnScopedConfigORs(String name, ArrayNode overrides) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return add(policySet, policySet, overrides, PolicySetMgmtService.describe(name));
    }

    public ObjectNode removeAllUnScopedConfigORs(String name) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return removeAll(policySet, policySet, PolicySetMgmtService.describe(name));
    }

    public ArrayNode getUnScopedConfigOverridesNode(String name) throws WSMRestException {
        // The cast passes null as a single name value; an uncast null would be taken as the whole
        // varargs array.
        return TrustMgmtService.select(policySets.readPolicySet(name), OVERRIDES, KEY, (String) null);
    }

    public ObjectNode removeUnScopedConfigOverride(String name, String propName) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return remove(policySet, policySet, propName, PolicySetMgmtService.describe(name));
    }

    public ObjectNode addScopedConfigORsByPolRef(String name, String uri, ArrayNode overrides) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return add(policySet, PolicyReferenceMgmtService.findReference(policySet, name, uri), overrides,
                   PolicyReferenceMgmtService.describe(name, uri));
    }

    public ArrayNode getScopedConfigOverridesNode(String name, String uri) throws WSMRestException {
        return TrustMgmtService.select(PolicyReferenceMgmtService.findReference(policySets.readPolicySet(name), name,
                                                                                uri),
                                       OVERRIDES, KEY, (String) null);
    }

    public ObjectNode removeAllScopedConfigORs(String name, String uri) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return removeAll(policySet, PolicyReferenceMgmtService.findReference(policySet, name, uri),
                         PolicyReferenceMgmtService.describe(name, uri));
    }

    public ObjectNode removeScopedConfigOverride(String name, String uri, String propName) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        return remove(policySet, PolicyReferenceMgmtService.findReference(policySet, name, uri), propName,
                      PolicyReferenceMgmtService.describe(name, uri));
    }

    /** Checks the name and value of each override of the policy set or reference. */
    static void validateOverrides(IValidationContext ctx, IDocumentManager dm, JsonNode holder)
        throws WSMRestException {
        // path yields a missing node when configOverrides is absent, so a holder with no overrides
        // is iterated zero times and does not fail.
        for (JsonNode override : holder.path(OVERRIDES)) {
            // A new validator is built for each override, all with the same document manager; name
            // and value are both read as text.
            new ConfigOverrideRepositoryValidator(dm).validateProperty(ctx, TrustMgmtService.text(override, KEY[0]),
                                                                       TrustMgmtService.text(override, "value"));
        }
    }

    private ObjectNode add(ObjectNode policySet, ObjectNode holder, ArrayNode overrides, String of)
        throws WSMRestException {
        // The label "config override" is passed for addUnique's messages. The names it returns
        // appear in WSM-27830, e.g. "config overrides [p] of " followed by the policy set
        // description.
        List<String> added = TrustMgmtService.addUnique(holder, OVERRIDES, KEY, overrides, "config override");
        // The policy set is written, not the holder: for scoped calls the holder is the reference
        // that findReference located within that policy set.
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27830", "config overrides " + added + " of " + of);
    }

    private ObjectNode removeAll(ObjectNode policySet, ObjectNode holder, String of) throws WSMRestException {
        // Drops the whole configOverrides field. Jackson's remove of an absent field just returns
        // null, so this also succeeds when there are no overrides.
        holder.remove(OVERRIDES);
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27832", "config overrides of " + of);
    }

    private ObjectNode remove(ObjectNode policySet, ObjectNode holder, String propName, String of)
        throws WSMRestException {
        // Worked example: propName p on the reference with uri u gives "config override p of "
        // followed by that reference's description.
        String what = "config override " + propName + " of " + of;
        TrustMgmtService.remove(holder, OVERRIDES, KEY, what, propName);
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27832", what);
    }
}
