/*
 * Policy references are kept in the "policyReferences" array of a policy set's JSON tree, which
 * PolicySetMgmtService.readPolicySet gives. Each change reads the set, edits the array in place
 * and writes it back with writePolicySet, which runs the checks of the whole set before storing
 * it. No reference is validated in this class itself. The get methods only read.
 */
package oracle.wsm.policymanager.rest.mgmtservices;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policymanager.rest.WSMRestException;

/**
 * Management of the policy references of a policy set (PolicyReferenceResource), each named by its
 * policy URI; the policy must be in the repository and fit the set's type.
 */
public class PolicyReferenceMgmtService {

    static final String REFERENCES = "policyReferences";
    /**
     * A reference is identified by its uri alone.
     */
    private static final String[] KEY = { "uri" };

    private final PolicySetMgmtService policySets = new PolicySetMgmtService();

    public ObjectNode attachPolicies(String name, ArrayNode references) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        // No validation here: the URIs and config overrides of the added references are checked by
        // writePolicySet.
        List<String> added = TrustMgmtService.addUnique(policySet, REFERENCES, KEY, references, "policy reference");
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27830", "policy references " + added + " of "
                                       + PolicySetMgmtService.describe(name));
    }

    public ObjectNode detachAllExistingPolicyRefs(String name) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        // Removing an absent field does nothing, so a set without references is still written and
        // WSM-27832 is returned.
        policySet.remove(REFERENCES);
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27832", "policy references of " + PolicySetMgmtService.describe(name));
    }

    public ObjectNode detachPolicyByURI(String name, String uri) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        TrustMgmtService.remove(policySet, REFERENCES, KEY, describe(name, uri), uri);
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27832", describe(name, uri));
    }

    /** Sets the fields of each diff in the reference of its uri. */
    public ObjectNode updatePolicyRefs(String name, ArrayNode diffs) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        for (JsonNode diff : diffs) {
            // The uri of each diff picks the reference to change. A diff without uri passes null
            // to find.
            update(policySet, name, TrustMgmtService.text(diff, KEY[0]), diff);
        }
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27831", "policy references of " + PolicySetMgmtService.describe(name));
    }

    public ObjectNode updatePolicyRefByURI(String name, String uri, JsonNode diff) throws WSMRestException {
        ObjectNode policySet = policySets.readPolicySet(name);
        update(policySet, name, uri, diff);
        policySets.writePolicySet(policySet);
        return TrustMgmtService.status("WSM-27831", describe(name, uri));
    }

    public ArrayNode getAllPolRefsNode(String name) throws WSMRestException {
        // The cast makes null a single vararg element, i.e. a match-any value, rather than a null
        // array, so every reference is returned.
        return TrustMgmtService.select(policySets.readPolicySet(name), REFERENCES, KEY, (String) null);
    }

    public JsonNode getPolRefByUri(String name, String uri) throws WSMRestException {
        return findReference(policySets.readPolicySet(name), name, uri);
    }

    private static void update(ObjectNode policySet, String name, String uri, JsonNode diff) throws WSMRestException {
        // A diff that is not an object, e.g. an array, fails with WSM-27824 before the reference
        // is looked up.
        if (!diff.isObject()) {
            throw new WSMRestException("WSM-27824", new Object[] { diff });
        }
        ObjectNode reference = findReference(policySet, name, uri);
        // setAll overwrites the fields named in the diff, and the uri is then put back so a diff
        // cannot rename the reference. For example, uri "p1" with diff
        // {"uri":"p2","status":"disabled"} leaves uri "p1" and status "disabled".
        reference.setAll((ObjectNode) diff);
        reference.put(KEY[0], uri);
    }

    /** The reference of the policy set to the URI; WSM-27833 when there is none. */
    static ObjectNode findReference(ObjectNode policySet, String name, String uri) throws WSMRestException {
        // The description is used for the WSM-27833 message when no reference has the uri.
        return TrustMgmtService.find(policySet, REFERENCES, KEY, describe(name, uri), uri);
    }

    static String describe(String name, String uri) {
        return "policy reference " + uri + " of " + PolicySetMgmtService.describe(name);
    }
}
