/*
 * Stand-in for the platform security's oracle.security.jps.service.credstore.PasswordCredential:
 * a user name and its password.
 */
package oracle.security.jps.service.credstore;

public class PasswordCredential {

    private final String name;
    private final char[] password;

    PasswordCredential(String name, char[] password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public char[] getPassword() {
        return password;
    }
}
