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

/**
 * Resources over HTTP: the REST application served as IdmRestServer serves it, on the store of
 * wsm.mds.url.
 */
abstract class ResourcesOverHttp {

    private static HttpServer server;

    @BeforeAll
    static void start() {
        // Port 0 lets the system choose a free port, and call reads the port back from the
        // server's address.
        server = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"), new IdmRestApplication());
    }

    @AfterAll
    static void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /** The status and the JSON body of the answer. */
    static JsonNode call(int status, String method, String path, String body) throws Exception {
        // A null body sends no body at all. Any other body is sent as JSON.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build(), HttpResponse.BodyHandlers.ofString());
        // The response body is the failure text, so a wrong status shows the server's answer.
        assertEquals(status, response.statusCode(), response.body());
        return new ObjectMapper().readTree(response.body());
    }

    /** The answer is 400 with the message of the code, after what was validated when it is known. */
    static void failsWith(String code, String method, String path, String body) throws Exception {
        JsonNode status = call(400, method, path, body);
        assertEquals("failed", status.path("status").asText());
        // The code may be preceded by the validated item and ": ", e.g. "c1: WSM-27834: ...". The
        // code goes into the regex unescaped, which holds for letters, digits and dashes.
        assertTrue(status.path("message").asText().matches("([^ ]+: )?" + code + ": .*"), status.toString());
    }
}
