package oracle.wsm.policymanager.rest.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import oracle.security.idm.common.rest.IdmRestApplication;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The trust resources over HTTP, served as IdmRestServer serves them, on the store of wsm.mds.url. */
class TrustResourcesTest {

    private static HttpServer server;

    @BeforeAll
    static void start() {
        server = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"), new IdmRestApplication());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** The status and the JSON body of the answer. */
    static JsonNode call(int status, String method, String path, String body) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(status, response.statusCode(), response.body());
        return new ObjectMapper().readTree(response.body());
    }

    static void failsWith(String code, String method, String path, String body) throws Exception {
        JsonNode status = call(400, method, path, body);
        assertEquals("failed", status.path("status").asText());
        assertTrue(status.path("message").asText().startsWith(code + ": "), status.toString());
    }

    @Test
    void createsListsRenamesAndDeletesTrusts() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"t1\",\"displayname\":\"One\",\"issuers\":[{\"issuername\":\"i1\","
             + "\"tokentype\":\"jwt\"}]},{\"trustname\":\"t2\"}]");
        assertEquals("i1", call(200, "GET", "/trust/t1", null).path("issuers").get(0).path("issuername").asText());
        call(200, "PATCH", "/trust", "[{\"trustname\":\"t2\",\"displayname\":\"Two\"}]");
        assertEquals("Two", call(200, "GET", "/trust/t2", null).path("displayname").asText());
        assertTrue(call(200, "GET", "/trust?detail=false", null).toString().contains("{\"trustname\":\"t2\"}"));
        failsWith("WSM-01869", "POST", "/trust", "[{\"trustname\":\"\"}]");
        failsWith("WSM-01868", "POST", "/trust", "[{\"trustname\":\"oracle-default\"}]");
        failsWith("WSM-27834", "POST", "/trust", "[{\"trustname\":\"t1\"}]");
        call(200, "DELETE", "/trust/t1", null);
        failsWith("WSM-27833", "GET", "/trust/t1", null);
        call(200, "DELETE", "/trust", null);
        assertEquals(0, call(200, "GET", "/trust", null).size());
    }

    @Test
    void addsFindsEnablesAndDeletesIssuers() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"issuers\"}]");
        call(201, "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\"},"
             + "{\"issuername\":\"i1\",\"tokentype\":\"saml.hok\"}]");
        failsWith("WSM-27834", "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\"}]");
        failsWith("WSM-01872", "POST", "/trust/issuers/issuer", "[{\"issuername\":\"i2\",\"tokentype\":\"saml\"}]");
        call(200, "PATCH", "/trust/issuers/issuer", "[{\"issuername\":\"i1\",\"tokentype\":\"jwt\",\"enabled\":\"false\"}]");
        JsonNode jwt = call(200, "GET", "/trust/issuers/issuer?tokentype=jwt", null);
        assertEquals(1, jwt.size());
        assertEquals("false", jwt.get(0).path("enabled").asText());
        call(200, "DELETE", "/trust/issuers/issuer?issuername=i1&tokentype=saml.hok", null);
        assertEquals(1, call(200, "GET", "/trust/issuers/issuer", null).size());
    }

    @Test
    void addsChangesAndDeletesTheTrustedKeyOfAnIssuerWithSlashes() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"keys\",\"issuers\":[{\"issuername\":\"http://a.example/i\",\"tokentype\":\"jwt\"}]}]");
        String key = "/trust/keys/issuer/http:%2F%2Fa.example%2Fi/jwt/trustedkey";
        call(201, "POST", key, "{\"mdurl\":\"http://a.example/keys\",\"refreshinterval\":\"20\",\"trust\":\"jwk.jwt\"}");
        call(200, "PATCH", key, "{\"refreshinterval\":\"100\"}");
        failsWith("WSM-01884", "PATCH", key, "{\"refreshinterval\":\"0\"}");
        JsonNode changed = call(200, "GET", key, null);
        assertEquals("100", changed.path("refreshinterval").asText());
        assertEquals("http://a.example/keys", changed.path("mdurl").asText());
        call(200, "DELETE", key, null);
        failsWith("WSM-27833", "GET", key, null);
    }

    @Test
    void addsFindsDisablesAndDeletesKeyIdentifiers() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"kids\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"saml.sv\","
             + "\"trustedkey\":{}}]}]");
        String kids = "/trust/kids/issuer/i/saml.sv/trustedkey/keyidentifier";
        call(201, "POST", kids, "[{\"keytype\":\"x509certificate\",\"valuetype\":\"dn\",\"value\":\"CN=a, O=Example\"},"
             + "{\"keytype\":\"x509certificate\",\"valuetype\":\"alias\",\"value\":\"b\"}]");
        failsWith("WSM-01881", "POST", kids, "[{\"keytype\":\"publicKey\",\"valuetype\":\"kid\",\"value\":\"c\"}]");
        call(200, "PATCH", kids, "[{\"keytype\":\"x509certificate\",\"valuetype\":\"alias\",\"value\":\"b\",\"enabled\":\"false\"}]");
        assertEquals("false", call(200, "GET", kids + "?valuetype=alias", null).get(0).path("enabled").asText());
        call(200, "DELETE", kids + "?valuetype=dn", null);
        assertEquals(1, call(200, "GET", kids, null).size());
    }

    @Test
    void addsFindsAndDeletesRelyingParties() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"rps\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"jwt\"},"
             + "{\"issuername\":\"i\",\"tokentype\":\"saml.sv\"}]}]");
        String rps = "/trust/rps/issuer/i/jwt/relyingparty";
        call(201, "POST", rps, "[{\"rptype\":\"csfkey\",\"rpvalue\":\"k\"},{\"rptype\":\"literal\",\"rpvalue\":\"v\"}]");
        failsWith("WSM-01876", "POST", "/trust/rps/issuer/i/saml.sv/relyingparty", "[{\"rptype\":\"literal\",\"rpvalue\":\"v\"}]");
        assertEquals("v", call(200, "GET", rps + "?rptype=literal", null).get(0).path("rpvalue").asText());
        call(200, "DELETE", rps + "?rptype=csfkey&rpvalue=k", null);
        assertEquals(1, call(200, "GET", rps, null).size());
    }

    @Test
    void addsChangesAndDeletesDiscoveryInfo() throws Exception {
        call(201, "POST", "/trust", "[{\"trustname\":\"discovery\",\"issuers\":[{\"issuername\":\"i\",\"tokentype\":\"jwt\"}]}]");
        String info = "/trust/discovery/issuer/i/jwt/discoveryinfo";
        call(201, "POST", info, "{\"baseUrl\":\"http://idcs.example\",\"idcsClientCsfkey\":\"k\"}");
        call(200, "PATCH", info, "{\"idcsClientCsfkey\":\"k2\"}");
        failsWith("WSM-01890", "PATCH", info, "{\"baseUrl\":\"no url\"}");
        JsonNode read = call(200, "GET", info, null);
        assertEquals("http://idcs.example", read.path("baseUrl").asText());
        assertEquals("k2", read.path("idcsClientCsfkey").asText());
        call(200, "DELETE", info, null);
        failsWith("WSM-27833", "GET", info, null);
    }
}
