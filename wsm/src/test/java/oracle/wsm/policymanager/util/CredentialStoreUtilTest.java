/*
 * Stores user name and password credentials through CredentialStoreUtil and reads them back by map
 * and key, checking both parts of each returned PasswordCredential.
 */
package oracle.wsm.policymanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import oracle.security.jps.service.credstore.PasswordCredential;

import org.junit.jupiter.api.Test;

class CredentialStoreUtilTest {

    static void assertCredential(String user, String password, PasswordCredential credential) {
        assertEquals(user, credential.getName());
        // getPassword returns a char array, so it is made into a String for comparison.
        assertEquals(password, new String(credential.getPassword()));
    }

    @Test
    void storesAndReadsBackInTheDefaultAndANamedMap() throws Exception {
        CredentialStoreUtil.storeCredentials(CredentialStoreUtil.OWSM_CSF_MAPPING_ALIAS, "keystore-csf-key", "owsm", "s3cret");
        CredentialStoreUtil.storeCredentials("app.map", "db-csf-key", "scott", "tiger");

        assertCredential("owsm", "s3cret", CredentialStoreUtil.getCredentialsFromCSF("keystore-csf-key"));
        // A null map name reads the same default map as the one-argument form.
        assertCredential("owsm", "s3cret", CredentialStoreUtil.getCredentialsFromCSF(null, "keystore-csf-key"));
        assertCredential("scott", "tiger", CredentialStoreUtil.getCredentialsFromCSF("app.map", "db-csf-key"));
        // The one-argument form looks only in the default map, so a key stored under app.map is
        // not found and null comes back.
        assertNull(CredentialStoreUtil.getCredentialsFromCSF("db-csf-key"));
    }

    @Test
    void overwritesAStoredCredential() throws Exception {
        CredentialStoreUtil.storeCredentials("app.map", "sign-csf-key", "signer", "old");
        // A second store under the same map and key replaces both the user name and the password.
        CredentialStoreUtil.storeCredentials("app.map", "sign-csf-key", "signer2", "new");

        assertCredential("signer2", "new", CredentialStoreUtil.getCredentialsFromCSF("app.map", "sign-csf-key"));
    }
}
