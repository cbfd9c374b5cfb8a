/*
 * Tests PartitionProvisioningHandler the way the lifecycle runtime drives it. The handler helper
 * injects the @ConfigurableAttribute fields by reflection and then invokes the @PostConstruct
 * methods. configOwsm builds a ProvisioningEvent naming one artifact jar, and documents reads back
 * every document name from the partition's MDS store. Events received before rollback leave the
 * store empty. Events received before commit seed every named jar. An unknown policy manager mode
 * is refused during initialization.
 */
package oracle.wsm.seeding.handler;

import static oracle.wsm.seeding.TestArtifactJars.domain;
import static oracle.wsm.seeding.TestArtifactJars.jar;
import static oracle.wsm.seeding.TestArtifactJars.policy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.weblogic.lifecycle.provisioning.api.ProvisioningEvent;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.ConfigurableAttribute;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.repository.mds.RepositoryTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartitionProvisioningHandlerTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its connections close, so
     * documents can read what the handler wrote.
     */
    private static final String URL = "jdbc:h2:mem:partition;DB_CLOSE_DELAY=-1";

    @TempDir
    Path dir;

    /** The handler as the lifecycle runtime makes it: the partition's attributes set, then initialized. */
    private static PartitionProvisioningHandler handler(String pmMode, String dbName) throws Exception {
        // Keys are the names in the fields' @ConfigurableAttribute annotations; the password is
        // empty.
        Map<String, String> attributes = Map.of("WSM_PM_MODE", pmMode, "dbName", dbName, "jdbc-data-source.mds-owsm.url", URL,
                                                "jdbc-data-source.mds-owsm.user", "sa", "jdbc-data-source.mds-owsm.password", "");
        PartitionProvisioningHandler handler = new PartitionProvisioningHandler();
        // Annotated fields whose name has no entry in the map are set to null.
        for (Field field : PartitionProvisioningHandler.class.getDeclaredFields()) {
            if (field.isAnnotationPresent(ConfigurableAttribute.class)) {
                field.setAccessible(true);
                field.set(handler, attributes.get(field.getAnnotation(ConfigurableAttribute.class).name()));
            }
        }
        // The @PostConstruct methods run only after every attribute is set; exceptions they throw
        // arrive wrapped in InvocationTargetException.
        for (Method method : PartitionProvisioningHandler.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(PostConstruct.class)) {
                method.setAccessible(true);
                method.invoke(handler);
            }
        }
        return handler;
    }

    private static ProvisioningEvent configOwsm(String configFile) throws Exception {
        return new ProvisioningEvent(RepositoryTest.xml("<config-owsm xmlns='http://example.com/partition'><config-files>"
                                                        + "<config-file>" + configFile + "</config-file></config-files></config-owsm>"));
    }

    /**
     * Each call opens its own MDS instance for the database name, so the result shows what was
     * committed rather than what one handler holds.
     */
    private static Set<String> documents(String dbName) throws Exception {
        return new DocumentManagerBean(new Repository(MDSInstanceFactory.getMDSInstance("sa", "", dbName, URL, false), null))
            .retrieveDocumentNames("");
    }

    @Test
    void seedsThePartitionStoreOnCommitAndNothingOnRollback() throws Exception {
        Path mwHome = dir.resolve("mw");
        // The jar is placed under oracle_common/owsm/artifacts in the middleware home, so the
        // relative paths used later resolve to it.
        Path jar = jar(mwHome.resolve("oracle_common/owsm/artifacts/wsm/wsm-seed-policies.jar"),
                       "CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/oracle/p1=1\n",
                       "policies/oracle/p1", policy("oracle/p1", ""));
        // Lower-case "saas" is accepted as a mode; the absolute jar path is used because the
        // domain property is not set yet.
        PartitionProvisioningHandler rolledBack = handler("saas", "partition1");
        rolledBack.configOwsmMetadataAvailable(configOwsm(jar.toString()));
        rolledBack.rollback();
        // After rollback partition1 holds no documents.
        assertEquals(Set.of(), documents("partition1"));
        // The second jar is written only now, so the rolled-back handler never saw it.
        jar(mwHome.resolve("oracle_common/owsm/artifacts/acme/acme-policies.jar"),
            "CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/acme/p2=1\n", "policies/acme/p2", policy("acme/p2", ""));

        // in the server, the config files are relative to the common components home
        System.setProperty("wsm.domain.home", domain(dir.resolve("domain"), mwHome).toString());
        try {
            // The domain's domain-info.properties names mwHome, which the relative config-file
            // paths are resolved against.
            PartitionProvisioningHandler committed = handler("PAAS", "partition2");
            committed.configOwsmMetadataAvailable(configOwsm("owsm/artifacts/wsm/wsm-seed-policies.jar"));
            // a second event of the same operation is committed with the first
            committed.configOwsmMetadataAvailable(configOwsm("owsm/artifacts/acme/acme-policies.jar"));
            committed.commit();
        } finally {
            // Cleared in finally so the property does not leak into other tests.
            System.clearProperty("wsm.domain.home");
        }
        // Both jars' documents are present after the single commit.
        assertEquals(Set.of("/policies/oracle/p1", "/policies/acme/p2"), documents("partition2"));
    }

    @Test
    void refusesAnUnknownPolicyManagerMode() {
        // The refusal comes from the @PostConstruct step, so reflection wraps the
        // IllegalArgumentException.
        InvocationTargetException refused = assertThrows(InvocationTargetException.class, () -> handler("IAAS", "partition3"));
        assertTrue(refused.getCause() instanceof IllegalArgumentException);
        assertEquals("WSM-26335: PM mode IAAS is invalid", refused.getCause().getMessage());
    }
}
