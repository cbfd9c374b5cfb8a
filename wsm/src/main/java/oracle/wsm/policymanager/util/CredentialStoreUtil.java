/*
 * Reads and writes username/password credentials in the JPS credential store. Both read methods
 * get the store through getCredentialStore, which asks getJpsContext for the server JPS context,
 * using a privileged call when a security manager is installed. They then fetch the credential by
 * map name and key. storeCredentials runs the same store lookup inside doPrivileged and then
 * updates an existing entry or creates a new one. A null key, missing context or missing store
 * makes reads return null and makes a store call do nothing.
 */
package oracle.wsm.policymanager.util;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.api.runtime.ServerContextFactory;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;

public class CredentialStoreUtil {

    /**
     * Map name used by the one-argument read, and by the two-argument read when its map is null.
     */
    public static final String OWSM_CSF_MAPPING_ALIAS = "oracle.wsm.security";

    /**
     * Returns null when the key is null or no store is available; the cast assumes the entry under
     * the key in the default map is a password credential.
     */
    public static PasswordCredential getCredentialsFromCSF(String csfKey) throws JpsException {
        PasswordCredential passwordCredential = null;
        if (null != csfKey) {
            CredentialStore credStore = getCredentialStore();
            if (credStore != null) {
                passwordCredential =
                        (PasswordCredential)credStore.getCredential(OWSM_CSF_MAPPING_ALIAS,
                                                                    csfKey);
            }
        }
        return passwordCredential;
    }

    public static PasswordCredential getCredentialsFromCSF(String csfMap,
                                                           String csfKey) throws JpsException {
        // A null map falls back to the default map, so getCredentialsFromCSF(null, "k") behaves
        // the same as getCredentialsFromCSF("k").
        if (csfMap == null) {
            csfMap = OWSM_CSF_MAPPING_ALIAS;
        }
        PasswordCredential passwordCredential = null;
        if (null != csfKey) {
            CredentialStore credStore = getCredentialStore();
            if (credStore != null) {
                passwordCredential = (PasswordCredential)credStore.getCredential(csfMap, csfKey);
            }
        }
        return passwordCredential;
    }

    /**
     * Returns null when no context is obtained, which the public methods pass on as no credential
     * or no write.
     */
    private static CredentialStore getCredentialStore() throws JpsException {
        CredentialStore credStore = null;
        JpsContext jpsCtxSystemDefault = getJpsContext();
        if (jpsCtxSystemDefault != null) {
            credStore = jpsCtxSystemDefault.getServiceInstance(CredentialStore.class);
        }
        return credStore;
    }

    /**
     * Both branches ask the JPS context factory for its default context, and only the way the call
     * is made differs.
     */
    private static JpsContext getJpsContext() throws JpsException {
        ServerContextFactory factory =
            (ServerContextFactory)JpsContextFactory.getContextFactory();
        JpsContext ctx = null;
        // Under a security manager the context must be obtained in a privileged block
        if (System.getSecurityManager() != null) {
            ctx = getJpsContextAsPrivileged();
        } else {
            ctx = factory.getContext();
        }
        return ctx;
    }

    /**
     * Unwraps a PrivilegedActionException so callers get the original JpsException.
     */
    private static JpsContext getJpsContextAsPrivileged() throws JpsException {
        final ServerContextFactory factory =
            (ServerContextFactory)JpsContextFactory.getContextFactory();
        JpsContext ctx;
        try {
            ctx =
                    (JpsContext)AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {

                        @Override
                        public Object run() throws JpsException {
                            return factory.getContext();
                        }
                    });
        } catch (PrivilegedActionException e) {
            // The cast holds because run() declares only JpsException as its checked exception, so
            // that is the only kind doPrivileged can wrap here.
            throw (JpsException)e.getException();
        }

        return ctx;
    }

    /**
     * Creates or replaces the credential under mapName and csfKey, and nothing is written when the
     * key is null or no store exists. The password must be non-null, because toCharArray is called
     * on it.
     */
    public static void storeCredentials(final String mapName, final String csfKey,
                                        final String userName,
                                        final String password) throws JpsException {
        try {
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {

                @Override
                public Object run() throws JpsException {
                    if (null != csfKey) {
                        CredentialStore credStore = getCredentialStore();
                        if (credStore != null) {
                            // The existence check decides between resetting the current entry and
                            // setting a new one.
                            if (credStore.containsCredential(mapName, csfKey)) {
                                PasswordCredential pc =
                                    CredentialFactory.newPasswordCredential(userName,
                                                                            password.toCharArray());
                                credStore.resetCredential(mapName, csfKey, pc);
                            } else {
                                PasswordCredential pc =
                                    CredentialFactory.newPasswordCredential(userName,
                                                                            password.toCharArray());
                                credStore.setCredential(mapName, csfKey, pc);
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (PrivilegedActionException e) {
            // Passes the original JpsException thrown inside run on to the caller.
            throw (JpsException)e.getException();
        }
    }
}
