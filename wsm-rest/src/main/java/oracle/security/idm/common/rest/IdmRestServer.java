package oracle.security.idm.common.rest;

import java.net.URI;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;

/**
 * Serves IdmRestApplication on the JDK HTTP server at localhost, on the port of the system
 * property wsm.rest.port (default 7080).
 */
public class IdmRestServer {

    public static void main(String[] args) {
        // Integer.getInteger falls back to 7080 when the property is missing or not a number.
        int port = Integer.getInteger("wsm.rest.port", 7080);
        JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"),
                                              new IdmRestApplication());
        // application.wadl is the path where Jersey serves the WADL it generates.
        System.out.println("REST server at http://localhost:" + port + "/application.wadl");
    }
}
