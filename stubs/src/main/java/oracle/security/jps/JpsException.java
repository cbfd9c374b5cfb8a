/*
 * Stand-in for the platform security's exception oracle.security.jps.JpsException (see
 * oracle.security.jps.service.credstore.CredentialStore).
 */
package oracle.security.jps;

public class JpsException extends Exception {

    private static final long serialVersionUID = 1L;

    public JpsException(String message) {
        super(message);
    }
}
