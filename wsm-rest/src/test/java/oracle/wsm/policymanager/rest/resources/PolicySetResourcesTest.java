/*
 * Checks the REST application end to end through call and failsWith of ResourcesOverHttp: each
 * test sends JSON over HTTP and asserts on the status, the JSON answer or the WSM code in a 400
 * answer. Two policies are written to the repository once before the tests, because policy
 * references must name existing policies. policySet then creates a ws-service set that references
 * one of them, and three tests build on it, each under its own name. The tests cover policy sets,
 * their references, config overrides on a set and on a reference, and domain configuration
 * properties.
 */
package oracle.wsm.policymanager.rest.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.search.SearchConstants;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The policy sets, their policy references and config overrides, and the configuration properties
 * over HTTP, on policies put in the repository.
 */
class PolicySetResourcesTest extends ResourcesOverHttp {

    /**
     * Runs once before any test of the class, so every reference to rest/service_policy or
     * rest/other_service_policy finds its policy; only rest/missing_policy is left unwritten.
     */
    @BeforeAll
    static void putPolicies() throws Exception {
        new DocumentManagerBean().writeDocuments(SearchConstants.DOCUMENT_TYPE_POLICIES, List.of(
            policy("rest/service_policy"), policy("rest/other_service_policy")), "WRITE_ALWAYS");
    }

    /**
     * The smallest policy document the tests need: its Name attribute is the URI that policy
     * references use, such as rest/service_policy.
     */
    static String policy(String name) {
        return "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy'"
            + " Name='" + name + "' orawsp:category='security' orawsp:attachTo='binding.server'/>";
    }

    /** Creates the ws-service policy set with a reference to rest/service_policy; answers its path. */
    static String policySet(String name) throws Exception {
        // The Java escapes become \" in the JSON, so the stored scope is Domain("*"); the POST
        // body is always an array, even for one set.
        call(201, "POST", "/policyset", "[{\"name\":\"" + name + "\",\"type\":\"ws-service\",\"scope\":\"Domain(\\\"*\\\")\","
             + "\"policyReferences\":[{\"uri\":\"rest/service_policy\"}]}]");
        return "/policyset/" + name;
    }

    @Test
    void createsListsUpdatesAndDeletesPolicySets() throws Exception {
        policySet("s1");
        // Only c1 gets a constraint; c2 gives just a name and type.
        call(201, "POST", "/policyset", "[{\"name\":\"c1\",\"type\":\"ws-client\",\"constraint\":"
             + "\"HTTPHeader(\\\"VIRTUAL_HOST_TYPE\\\",\\\"external\\\")\"},{\"name\":\"c2\",\"type\":\"ws-client\"}]");
        // This entry has no type, unlike every accepted one.
        failsWith("WSM-01873", "POST", "/policyset", "[{\"name\":\"s2\",\"scope\":\"Domain(\\\"*\\\")\"}]");
        // c1 already exists, so this answers the same code as a duplicate trust name does in
        // TrustResourcesTest.
        failsWith("WSM-27834", "POST", "/policyset", "[{\"name\":\"c1\",\"type\":\"ws-client\"}]");
        // The whole list is compared as text, so a list entry carries only name and source, in
        // creation order, and any ws-service sets stay out of it.
        assertEquals("[{\"name\":\"c1\",\"source\":\"global\"},{\"name\":\"c2\",\"source\":\"global\"}]",
                     call(200, "GET", "/policyset?type=ws-client", null).toString());
        // PATCH on one set's path takes a single object, while PATCH on the collection takes an
        // array and matches each entry by name.
        call(200, "PATCH", "/policyset/s1", "{\"description\":\"changed\",\"status\":\"disabled\"}");
        call(200, "PATCH", "/policyset", "[{\"name\":\"c1\",\"scope\":\"Port(\\\"*\\\")\"},{\"name\":\"c2\",\"status\":\"enabled\"}]");
        JsonNode s1 = call(200, "GET", "/policyset/s1", null);
        // description and status changed, while scope and the reference from creation survived,
        // which shows that PATCH touches only the fields it is sent.
        assertEquals("changed disabled Domain(\"*\") rest/service_policy", s1.path("description").asText() + " "
                     + s1.path("status").asText() + " " + s1.path("scope").asText() + " "
                     + s1.path("policyReferences").get(0).path("uri").asText());
        assertEquals("Port(\"*\")", call(200, "GET", "/policyset/c1", null).path("scope").asText());
        call(200, "DELETE", "/policyset/c1", null);
        failsWith("WSM-27833", "GET", "/policyset/c1", null);
        // The type query limits the delete to ws-client sets; the plain DELETE below then empties
        // the whole collection.
        call(200, "DELETE", "/policyset?type=ws-client", null);
        assertEquals(0, call(200, "GET", "/policyset?type=ws-client", null).size());
        call(200, "DELETE", "/policyset", null);
        assertEquals(0, call(200, "GET", "/policyset", null).size());
    }

    @Test
    void attachesListsUpdatesAndDetachesPolicyReferences() throws Exception {
        // The set gets rest/service_policy at creation, so it holds two references after the next
        // POST.
        String references = policySet("references") + "/policyreference";
        call(201, "POST", references, "[{\"uri\":\"rest/other_service_policy\",\"status\":\"disabled\"}]");
        failsWith("WSM-01776", "POST", references, "[{\"uri\":\"rest/missing_policy\"}]");
        // The URI is one path segment, so its slash is sent as %2F.
        call(200, "PATCH", references + "/rest%2Fother_service_policy", "{\"status\":\"enabled\"}");
        call(200, "PATCH", references, "[{\"uri\":\"rest/service_policy\",\"status\":\"disabled\"}]");
        assertEquals("enabled", call(200, "GET", references + "/rest%2Fother_service_policy", null).path("status").asText());
        // Only one reference is checked: rest/service_policy, disabled by the collection PATCH
        // just above.
        assertEquals("disabled", call(200, "GET", references, null).get(0).path("status").asText());
        call(200, "DELETE", references + "/rest%2Fservice_policy", null);
        assertEquals(1, call(200, "GET", references, null).size());
        call(200, "DELETE", references, null);
        assertEquals(0, call(200, "GET", references, null).size());
    }

    @Test
    void addsListsAndRemovesConfigOverridesOfAPolicySetAndOfAReference() throws Exception {
        String policySet = policySet("overrides");
        // The same steps run first on the set and then on its reference, so both holders handle
        // overrides the same way.
        for (String holder : new String[] { policySet, policySet + "/policyreference/rest%2Fservice_policy" }) {
            // The second entry uses its key as the name; deleting enforce.log below leaves only
            // reference.priority, which shows it was stored under that name.
            call(201, "POST", holder + "/configoverride", "[{\"name\":\"reference.priority\",\"value\":\"2\"},{\"enforce.log\":\"true\"}]");
            failsWith("WSM-01897", "POST", holder + "/configoverride", "[{\"name\":\"csf-key\"}]");
            call(200, "DELETE", holder + "/configoverride/enforce.log", null);
            assertEquals("[{\"name\":\"reference.priority\",\"value\":\"2\"}]",
                         call(200, "GET", holder + "/configoverride", null).toString());
            call(200, "DELETE", holder + "/configoverride", null);
            assertEquals(0, call(200, "GET", holder + "/configoverride", null).size());
        }
    }

    @Test
    void setsViewsAndRevertsConfigurationProperties() throws Exception {
        // The prefix is left open so each PATCH can supply a different values part: ["5000"],
        // ["soon"], [] or null.
        String skew = "[{\"category\":\"Agent\",\"name\":\"clock.skew\",\"values\":";
        call(200, "PATCH", "/configuration?domain=test_domain", skew + "[\"5000\"]}]");
        failsWith("WSM-01901", "PATCH", "/configuration?domain=test_domain", skew + "[\"soon\"]}]");
        JsonNode set = call(200, "GET", "/configuration?domain=test_domain&category=Agent&name=clock.skew", null).get(0);
        // A value set with domain=test_domain reads back with source /WLS/test_domain.
        assertEquals("[\"5000\"] /WLS/test_domain", set.path("values") + " " + set.path("source").asText());
        // Without the domain query the same property still reads as default.
        assertEquals("default", call(200, "GET", "/configuration?category=Agent&name=clock.skew", null).get(0)
                     .path("source").asText());
        // An empty array is kept as an explicit empty value, not as a revert.
        call(200, "PATCH", "/configuration?domain=test_domain", skew + "[]}]");
        assertEquals("[]", call(200, "GET", "/configuration?domain=test_domain&name=clock.skew", null).get(0)
                     .path("values").toString());
        // null for values removes the domain setting, so the source is default again.
        call(200, "PATCH", "/configuration?domain=test_domain", skew + "null}]");
        assertEquals("default", call(200, "GET", "/configuration?domain=test_domain&name=clock.skew", null).get(0)
                     .path("source").asText());
    }
}
