/*
 * Drives the trust tree of the REST application over HTTP through ResourcesOverHttp. Trusts hold
 * issuers keyed by name and token type, and each issuer holds a trusted key with key identifiers,
 * relying parties and discovery info. Trusts also hold token attribute rules keyed by issuer and
 * identifier, with attributes, a name ID, a virtual user with role mappings, and a proxy below
 * them. Each test creates its own trust under its own name, mostly through rule, then creates,
 * reads, partly updates and deletes, and checks the WSM code of the 400 for one refused body.
 */
package oracle.wsm.policymanager.rest.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The trust resources (issuers, token attribute rules and their parts) over HTTP.
 */
class TrustResourcesTest extends ResourcesOverHttp {

    @Test
    void createsListsRenamesAndDeletesTrusts() throws Exception {
        // Issuers nested in the POST body are created with the trust, so i1 can be read back from
        // t1 right away.
        call(201, "POST", "/trust", "[{\"trustname\":\"t1\",\"displayname\":\"One\",\"issuers\":[{\"issuername\":\"i1\","
             + "\"tokentype\":\"jwt\"}]},{\"trustname\":\"t2\"}]");
        assertEquals("i1", call(200, "GET", "/trust/t1", null).path("issuers").get(0).path("issuername").asText());
        call(200, "PATCH", "/trust", "[{\"trustname\":\"t2\",\"displayname\":\"Two\"}]");
        assertEquals("Two", call(200, "GET", "/trust/t2", null).path("displayname").asText());
        // With detail=false a trust is listed as its name alone, so the exact {"trustname":"t2"}
        // object appears in the text.
        assertTrue(call(200, "GET", "/trust?detail=false", null).toString().contains("{\"trustname\":\"t2\"}"));
        // An empty trustname is refused, and so is the name oracle-default on the next line, each
        // with its own code.
        failsWith("WSM-01869", "POST", "/trust", "[{\"trustname\":\"\"}]");
        failsWith("WSM-01868", "POST", "/trust", "[{\"trustname\":\"oracle-default\"}]");
        failsWith("WSM-27834", "POST", "/trust", "[{\"trustname\":\"t1\"}]");
        call(200, "DELETE", "/trust/t1", null);
        failsWith("WSM-27833", "GET", "/trust/t1", null);
        // Without a name the DELETE removes every trust, so the list is empty afterwards.
        call(200, "DELETE", "/trust", null);
        assertEquals(0, call(200, "GET", "/trust", null).size());
    }

    @Test
    void addsFindsEnablesAndDeletesIssuers() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"issuers\"}]");
        // Both issuers are named i1, but their token types differ, so an issuer is keyed by name
        // and token type together.
        call(201, "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\"},"
             + "{\"issuername\":\"i1\",\"tokentype\":\"saml.hok\"}]");
        // Only an exact repeat of name and token type counts as a duplicate.
        failsWith("WSM-27834", "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\"}]");
        // Token type saml is refused, while saml.hok and jwt are accepted.
        failsWith("WSM-01872", "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i2\",\"tokentype\":\"saml\"}]");
        // The entry is matched by issuername and tokentype; enabled travels as the string "false".
        call(200, "PATCH", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\",\"enabled\":\"false\"}]");
        JsonNode jwt = call(200, "GET", "/trust/issuers/issuer?tokentype=jwt", null);
        assertEquals(1, jwt.size());
        assertEquals("false", jwt.get(0).path("enabled").asText());
        // Both query parameters narrow the delete to the saml.hok issuer, which leaves the jwt
        // one.
        call(200, "DELETE", "/trust/issuers/issuer?issuername=i1&tokentype=saml.hok", null);
        assertEquals(1, call(200, "GET", "/trust/issuers/issuer", null).size());
    }

    @Test
    void addsChangesAndDeletesTheTrustedKeyOfAnIssuerWithSlashes() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"keys\",\"issuers\":[{\"issuername\":\"http://a.example/i\",\"tokentype\":\"jwt\"}]}]");
        // The issuer name goes into one path segment with each / sent as %2F, and then comes the
        // token type: the path is /trust/{trust}/issuer/{issuer}/{tokentype}/trustedkey.
        String key = "/trust/keys/issuer/http:%2F%2Fa.example%2Fi/jwt/trustedkey";
        // Singular parts such as the trusted key take a JSON object, not an array.
        call(201, "POST", key, "{\"mdurl\":\"http://a.example/keys\",\"refreshinterval\":\"20\",\"trust\":\"jwk.jwt\"}");
        call(200, "PATCH", key, "{\"refreshinterval\":\"100\"}");
        // A refresh interval of 0 is refused, while 20 and 100 are accepted.
        failsWith("WSM-01884", "PATCH", key, "{\"refreshinterval\":\"0\"}");
        JsonNode changed = call(200, "GET", key, null);
        assertEquals("100", changed.path("refreshinterval").asText());
        // mdurl is still set after the PATCH that sent only refreshinterval.
        assertEquals("http://a.example/keys", changed.path("mdurl").asText());
        call(200, "DELETE", key, null);
        failsWith("WSM-27833", "GET", key, null);
    }

    @Test
    void addsFindsDisablesAndDeletesKeyIdentifiers() throws Exception {
        // The empty trustedkey object creates the trusted key, so the keyidentifier collection
        // below it exists.
        call(201, "POST", "/trust", "[{\"trustname\":\"kids\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"saml.sv\","
             + "\"trustedkey\":{}}]}]");
        String kids = "/trust/kids/issuer/i/saml.sv/trustedkey/keyidentifier";
        // The dn value holds a comma and a space inside one JSON string.
        call(201, "POST", kids, "[{\"keytype\":\"x509certificate\",\"valuetype\":\"dn\",\"value\":\"CN=a, O=Example\"},"
             + "{\"keytype\":\"x509certificate\",\"valuetype\":\"alias\",\"value\":\"b\"}]");
        // This keytype and valuetype pair is refused, while x509certificate with dn or alias is
        // accepted.
        failsWith("WSM-01881", "POST", kids, "[{\"keytype\":\"publicKey\",\"valuetype\":\"kid\",\"value\":\"c\"}]");
        // The identifier is matched by keytype, valuetype and value, and only its enabled flag
        // changes.
        call(200, "PATCH", kids, "[{\"keytype\":\"x509certificate\",\"valuetype\":\"alias\",\"value\":\"b\",\"enabled\":\"false\"}]");
        assertEquals("false", call(200, "GET", kids + "?valuetype=alias", null).get(0).path("enabled").asText());
        // Deleting by valuetype=dn removes the dn identifier and leaves the alias one.
        call(200, "DELETE", kids + "?valuetype=dn", null);
        assertEquals(1, call(200, "GET", kids, null).size());
    }

    @Test
    void addsFindsAndDeletesRelyingParties() throws Exception {
        // Issuer i is created twice, once for jwt and once for saml.sv, so the next steps can
        // compare the two token types.
        call(201, "POST", "/trust", "[{\"trustname\":\"rps\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"jwt\"},"
             + "{\"issuername\":\"i\",\"tokentype\":\"saml.sv\"}]}]");
        String rps = "/trust/rps/issuer/i/jwt/relyingparty";
        call(201, "POST", rps, "[{\"rptype\":\"csfkey\",\"rpvalue\":\"k\"},{\"rptype\":\"literal\",\"rpvalue\":\"v\"}]");
        // The same literal relying party that jwt accepted is refused under saml.sv.
        failsWith("WSM-01876", "POST", "/trust/rps/issuer/i/saml.sv/relyingparty", "[{\"rptype\":\"literal\",\"rpvalue\":\"v\"}]");
        assertEquals("v", call(200, "GET", rps + "?rptype=literal", null).get(0).path("rpvalue").asText());
        call(200, "DELETE", rps + "?rptype=csfkey&rpvalue=k", null);
        assertEquals(1, call(200, "GET", rps, null).size());
    }

    @Test
    void addsChangesAndDeletesDiscoveryInfo() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"discovery\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"jwt\"}]}]");
        String info = "/trust/discovery/issuer/i/jwt/discoveryinfo";
        // Discovery info is a single object below the issuer and token type.
        call(201, "POST", info, "{\"baseUrl\":\"http://idcs.example\",\"idcsClientCsfkey\":\"k\"}");
        call(200, "PATCH", info, "{\"idcsClientCsfkey\":\"k2\"}");
        // A baseUrl of "no url" is refused; the GET below still shows the earlier value.
        failsWith("WSM-01890", "PATCH", info, "{\"baseUrl\":\"no url\"}");
        JsonNode read = call(200, "GET", info, null);
        assertEquals("http://idcs.example", read.path("baseUrl").asText());
        assertEquals("k2", read.path("idcsClientCsfkey").asText());
        call(200, "DELETE", info, null);
        failsWith("WSM-27833", "GET", info, null);
    }

    /** Creates the trust with one token attribute rule, of issuer i and identifier id; answers the rule's path. */
    static String rule(String trustName) throws Exception {
        // The rule path takes the issuer name and then the identifier, so the rule below is
        // /trust/{name}/attributerule/i/id.
        call(201, "POST", "/trust", "[{\"trustname\":\"" + trustName + "\",\"tokenAttributeRules\":[{\"issuername\":\"i\","
             + "\"identifier\":\"id\"}]}]");
        return "/trust/" + trustName + "/attributerule/i/id";
    }

    @Test
    void addsFindsAndDeletesTokenAttributeRules() throws Exception {
        // A rule without issuername is refused when it is nested in a trust POST.
        failsWith("WSM-01886", "POST", "/trust", "[{\"trustname\":\"r\",\"tokenAttributeRules\":[{\"identifier\":\"none\"}]}]");
        call(201, "POST", "/trust", "[{\"trustname\":\"rules\"}]");
        String rules = "/trust/rules/attributerule";
        // The second rule has only an identifier and is accepted here; the steps below find it
        // under issuername NONE.
        call(201, "POST", rules, "[{\"issuername\":\"http://a.example/i\",\"identifier\":\"id\","
             + "\"proxy\":{\"proxyport\":\"80\"}},{\"identifier\":\"id\"}]");
        // An issuername without an identifier is refused.
        failsWith("WSM-01886", "POST", rules, "[{\"issuername\":\"NONE\"}]");
        // NONE/id is already taken by the rule posted without an issuer.
        failsWith("WSM-27834", "POST", rules, "[{\"issuername\":\"NONE\",\"identifier\":\"id\"}]");
        // The proxy nested in the first rule is read back through the rule path, with the slashes
        // of the issuer sent as %2F.
        assertEquals("80", call(200, "GET", rules + "/http:%2F%2Fa.example%2Fi/id/proxy", null).path("proxyport").asText());
        call(200, "PATCH", rules, "[{\"issuername\":\"NONE\",\"identifier\":\"id\"}]");
        // PATCH does not create a missing rule: NONE/other answers the not-found code.
        failsWith("WSM-27833", "PATCH", rules, "[{\"issuername\":\"NONE\",\"identifier\":\"other\"}]");
        // The identifier filter finds both rules, one per issuer.
        assertEquals(2, call(200, "GET", rules + "?identifier=id", null).size());
        call(200, "DELETE", rules + "?issuername=NONE", null);
        assertEquals("http://a.example/i", call(200, "GET", rules, null).get(0).path("issuername").asText());
    }

    @Test
    void addsFindsFiltersAndDeletesAttributes() throws Exception {
        String attributes = rule("attributes") + "/attribute";
        // a1 gets a filter list and a2 gives a name only.
        call(201, "POST", attributes, "[{\"name\":\"a1\",\"filter\":[\"f1\"]},{\"name\":\"a2\"}]");
        // An attribute without a name is refused.
        failsWith("WSM-01895", "POST", attributes, "[{\"filter\":[\"f\"]}]");
        call(200, "PATCH", attributes, "[{\"name\":\"a1\",\"filter\":[\"f2\",\"f3\"]}]");
        // The PATCH replaced the whole filter list, so f1 is gone and f2 and f3 are in the order
        // they were sent.
        assertEquals("[\"f2\",\"f3\"]", call(200, "GET", attributes + "?name=a1", null).get(0).path("filter").toString());
        call(200, "DELETE", attributes + "?name=a2", null);
        assertEquals(1, call(200, "GET", attributes, null).size());
    }

    @Test
    void addsChangesAndDeletesTheMappingOfAnAttribute() throws Exception {
        String rule = rule("attributemapping");
        call(201, "POST", rule + "/attribute", "[{\"name\":\"a\"}]");
        String mapping = rule + "/attribute/a/mapping";
        // The mapping belongs to attribute a, which must exist first.
        call(201, "POST", mapping, "{\"userAttribute\":\"u\",\"userMappingAttribute\":\"m\"}");
        call(200, "PATCH", mapping, "{\"userMappingAttribute\":\"m2\"}");
        // An empty userMappingAttribute is refused, and the GET below shows that the refused PATCH
        // left m2 in place.
        failsWith("WSM-01896", "PATCH", mapping, "{\"userMappingAttribute\":\"\"}");
        assertEquals("m2", call(200, "GET", mapping, null).path("userMappingAttribute").asText());
        call(200, "DELETE", mapping, null);
        failsWith("WSM-27833", "GET", mapping, null);
    }

    @Test
    void addsChangesAndDeletesTheNameId() throws Exception {
        String nameId = rule("nameid") + "/nameid";
        // A name ID without nameidAttribute is refused.
        failsWith("WSM-01895", "POST", nameId, "{\"filter\":[\"f\"]}");
        call(201, "POST", nameId, "{\"nameidAttribute\":\"sub\",\"filter\":[\"f\"]}");
        // Only the filter is sent, so nameidAttribute keeps sub.
        call(200, "PATCH", nameId, "{\"filter\":[\"g\"]}");
        JsonNode read = call(200, "GET", nameId, null);
        assertEquals("sub", read.path("nameidAttribute").asText());
        assertEquals("g", read.path("filter").get(0).asText());
        call(200, "DELETE", nameId, null);
        failsWith("WSM-27833", "GET", nameId, null);
    }

    @Test
    void addsChangesAndDeletesTheMappingOfTheNameId() throws Exception {
        String nameId = rule("nameidmapping") + "/nameid";
        call(201, "POST", nameId, "{\"nameidAttribute\":\"sub\"}");
        call(201, "POST", nameId + "/mapping", "{\"userAttribute\":\"u\",\"userMappingAttribute\":\"m\"}");
        call(200, "PATCH", nameId + "/mapping", "{\"userAttribute\":\"u2\"}");
        // The mapping is read as part of the name ID answer, not from its own path.
        assertEquals("u2", call(200, "GET", nameId, null).path("mapping").path("userAttribute").asText());
        call(200, "DELETE", nameId + "/mapping", null);
        // Once the mapping is gone, a second DELETE answers the not-found code.
        failsWith("WSM-27833", "DELETE", nameId + "/mapping", null);
    }

    @Test
    void addsChangesAndDeletesTheVirtualUser() throws Exception {
        String user = rule("virtualuser") + "/virtualuser";
        call(201, "POST", user, "{\"enabled\":\"true\",\"defaultRoles\":[\"r\"]}");
        // enabled accepts only a boolean text; yes is refused.
        failsWith("WSM-01891", "PATCH", user, "{\"enabled\":\"yes\"}");
        call(200, "PATCH", user, "{\"enabled\":\"false\"}");
        JsonNode read = call(200, "GET", user, null);
        assertEquals("false", read.path("enabled").asText());
        // The defaultRoles from the POST survived the PATCH, which sent only enabled.
        assertEquals("r", read.path("defaultRoles").get(0).asText());
        call(200, "DELETE", user, null);
        failsWith("WSM-27833", "GET", user, null);
    }

    @Test
    void addsFindsChangesAndDeletesRoleMappings() throws Exception {
        String user = rule("rolemapping") + "/virtualuser";
        // Role mappings can come nested in the virtual user POST; t1 is created this way.
        call(201, "POST", user, "{\"tokenRoleMappings\":[{\"tokenRole\":\"t1\",\"mappingRoles\":[\"m1\"]}]}");
        call(201, "POST", user + "/rolemapping", "[{\"tokenRole\":\"t2\",\"mappingRoles\":[\"m2\"]}]");
        // A role mapping without mappingRoles is refused.
        failsWith("WSM-01894", "POST", user + "/rolemapping", "[{\"tokenRole\":\"t3\"}]");
        call(200, "PATCH", user + "/rolemapping", "[{\"tokenRole\":\"t1\",\"mappingRoles\":[\"n1\",\"n2\"]}]");
        // The PATCH replaced t1's roles, so it now holds two: n1 and n2.
        assertEquals(2, call(200, "GET", user + "/rolemapping?tokenRole=t1", null).get(0).path("mappingRoles").size());
        call(200, "DELETE", user + "/rolemapping?tokenRole=t2", null);
        assertEquals(1, call(200, "GET", user + "/rolemapping", null).size());
    }

    @Test
    void addsChangesAndDeletesTheProxy() throws Exception {
        String proxy = rule("proxy") + "/proxy";
        // The port 80a is refused because it is not all digits, while 8080 and 3128 are accepted.
        failsWith("WSM-01903", "POST", proxy, "{\"proxyhost\":\"p\",\"proxyport\":\"80a\"}");
        call(201, "POST", proxy, "{\"proxyhost\":\"p\",\"proxyport\":\"8080\"}");
        call(200, "PATCH", proxy, "{\"proxyport\":\"3128\"}");
        JsonNode read = call(200, "GET", proxy, null);
        assertEquals("p", read.path("proxyhost").asText());
        // proxyhost keeps p, since the PATCH sent only the port.
        assertEquals("3128", read.path("proxyport").asText());
        call(200, "DELETE", proxy, null);
        failsWith("WSM-27833", "GET", proxy, null);
    }
}
