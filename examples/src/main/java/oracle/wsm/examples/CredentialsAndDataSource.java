package oracle.wsm.examples;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import javax.naming.InitialContext;

import oracle.security.jps.service.credstore.PasswordCredential;
import oracle.wsm.policymanager.util.CredentialStoreUtil;
import oracle.wsm.repository.service.DatasourceCallbackImpl;
import oracle.wsm.security.util.TenantUtil;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Does the application server's part for its credential store and its tenant data sources: keeps
 * a password and reads it back, then makes a domain whose suite-instances.properties names the
 * JNDI data source of tenant1, binds that data source in the naming context and asks the
 * policy manager's switching callback for the data source of the global tenant and of tenant1.
 */
public class CredentialsAndDataSource {

    public static void main(String[] args) throws Exception {
        // The key name here must match the one read back on the next call.
        CredentialStoreUtil.storeCredentials(CredentialStoreUtil.OWSM_CSF_MAPPING_ALIAS, "keystore-csf-key", "owsm",
                                             "welcome1");
        PasswordCredential credential = CredentialStoreUtil.getCredentialsFromCSF("keystore-csf-key");
        System.out.println("keystore-csf-key: " + credential.getName() + " / " + new String(credential.getPassword()));

        Path domain = Files.createTempDirectory("wsm-domain");
        Path fmwconfig = Files.createDirectories(domain.resolve("config/fmwconfig"));
        // The key tenant1 must equal the tenant set as the current context further down. The
        // datasource value must equal the JNDI name bound below.
        Files.writeString(fmwconfig.resolve("suite-instances.properties"),
                          "tenant1={\"datasource\":\"jdbc/tenant1\"}\n");
        // Set before the callback is created, so it sees the domain that holds this file.
        System.setProperty("wsm.domain.home", domain.toString());
        System.out.println("domain: " + domain);

        // the naming context is the one of java.naming.factory.initial (jndi.properties of stubs)
        JdbcDataSource tenant1 = new JdbcDataSource();
        tenant1.setURL("jdbc:h2:mem:tenant1");
        new InitialContext().bind("jdbc/tenant1", tenant1);

        DatasourceCallbackImpl callback = new DatasourceCallbackImpl();
        // Asked before any tenant context is set, so this is the global tenant's answer.
        System.out.println("global tenant: " + callback.getDataSource("mds-owsm", null) + " (the proxy's own)");
        TenantUtil.setCurrentTenantContext("tenant1");
        // The connection closes when the block ends. Its URL shows which data source the callback
        // gave for tenant1.
        try (Connection connection = callback.getDataSource("mds-owsm", null).getConnection()) {
            System.out.println("tenant1: " + connection.getMetaData().getURL());
        }
    }
}
