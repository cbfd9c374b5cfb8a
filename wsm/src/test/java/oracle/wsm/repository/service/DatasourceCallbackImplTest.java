/*
 * Tests how DatasourceCallbackImpl picks a tenant's DataSource. The suite binds an H2 DataSource
 * under a JNDI name and writes a suite-instances.properties file that maps tenant1 to that name.
 * It then points the wsm.domain.home system property at the temporary domain. Each test sets the
 * current tenant through TenantUtil, or leaves it unset, before calling getDataSource. The tenant
 * context is removed after every test, and the property is restored after the suite.
 */
package oracle.wsm.repository.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.wsm.security.util.TenantUtil;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatasourceCallbackImplTest {

    static final JdbcDataSource TENANT1 = new JdbcDataSource();
    static String domainHome;

    @BeforeAll
    static void bindDataSourceAndWriteSuiteInstances(@TempDir Path domain) throws Exception {
        TENANT1.setURL("jdbc:h2:mem:tenant1");
        // rebind replaces any earlier binding under the same name, so the suite still runs when
        // the JVM already holds one.
        new InitialContext().rebind("jdbc/tenant1", TENANT1);
        Path fmwconfig = Files.createDirectories(domain.resolve("config/fmwconfig"));
        // tenant1 is listed with its JNDI name and a schema, and no other tenant is listed; the
        // third test relies on tenant2 being absent.
        Files.writeString(fmwconfig.resolve("suite-instances.properties"),
                          "tenant1={\"datasource\":\"jdbc/tenant1\";\"schema\":\"T1\"}\n");
        // setProperty returns the previous value, which is kept so that restoreDomainHome can put
        // it back.
        domainHome = System.setProperty("wsm.domain.home", domain.toString());
    }

    @AfterAll
    static void restoreDomainHome() {
        // If there was no previous value, the property is cleared rather than set to null, which
        // setProperty would reject.
        if (domainHome == null) {
            System.clearProperty("wsm.domain.home");
        } else {
            System.setProperty("wsm.domain.home", domainHome);
        }
    }

    @AfterEach
    void leaveTenant() {
        // Without this, a tenant set by one test would leak into answersNullForTheGlobalTenant.
        TenantUtil.removeCurrentTenantContext();
    }

    @Test
    void answersTheDataSourceOfTheTenantsJndiName() throws Exception {
        TenantUtil.setCurrentTenantContext("tenant1");
        DataSource dataSource = new DatasourceCallbackImpl().getDataSource("mds-owsm", null);
        assertSame(TENANT1, dataSource);
        // The connection's URL proves that the H2 source bound above was returned;
        // try-with-resources closes the connection.
        try (Connection connection = dataSource.getConnection()) {
            assertEquals("jdbc:h2:mem:tenant1", connection.getMetaData().getURL());
            assertTrue(connection.isValid(1));
        }
    }

    @Test
    void answersNullForTheGlobalTenant() {
        // No tenant context is set here, and the callback answers null rather than failing.
        assertNull(new DatasourceCallbackImpl().getDataSource("mds-owsm", null));
    }

    @Test
    void failsForATenantMissingFromTheFile() {
        TenantUtil.setCurrentTenantContext("tenant2");
        RuntimeException e = assertThrows(RuntimeException.class,
                                          () -> new DatasourceCallbackImpl().getDataSource("mds-owsm", null));
        assertEquals("Datasource jndi is not configured inside suite-instances.properties for suite instance: tenant2",
                     e.getMessage());
    }
}
