/*
 * Stand-in for the platform security's oracle.security.jps.JpsContext: the security services of
 * the server; here only its credential store (see
 * oracle.security.jps.service.credstore.CredentialStore).
 */
package oracle.security.jps;

import oracle.security.jps.service.credstore.CredentialStore;

public class JpsContext {

    private final CredentialStore credentialStore = new CredentialStore();

    /** The service of that type; null when the context has none. */
    public <T> T getServiceInstance(Class<T> serviceClass) {
        return serviceClass.isInstance(credentialStore) ? serviceClass.cast(credentialStore) : null;
    }
}
