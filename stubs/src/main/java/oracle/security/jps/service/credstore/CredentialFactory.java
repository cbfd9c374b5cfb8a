/*
 * Stand-in for the platform security's oracle.security.jps.service.credstore.CredentialFactory:
 * makes the credentials that the store keeps.
 */
package oracle.security.jps.service.credstore;

public class CredentialFactory {

    public static PasswordCredential newPasswordCredential(String name, char[] password) {
        return new PasswordCredential(name, password);
    }
}
